/*
 * Shows both directions of FirmaToken signing against one JKS keystore. The request gets its
 * signature from generarFirma. The response is signed here with SHA256withRSA over its fields
 * joined in order, stored as hex, and checked by validarFirma twice: once as signed, once after
 * one field changes.
 */
import core.firmatoken.FirmaToken;
import core.util.HexStringByteArrayConverter;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

// Signs a token request, then verifies a response signed here with the keystore's private key, as
// the payment gateway would sign it. Usage: FirmaTokenExample <keystore> <alias>
public class FirmaTokenExample {

	public static void main(String[] args) throws Exception
	{
		String pathks = args[0];

		FirmaToken peticion = new FirmaToken();
		peticion.setIdterminal("T001");
		peticion.setIdcomercio("C042");
		peticion.setImptrans(1500);
		peticion.setCodmon(978);
		System.out.println("Firma de la peticion = " + peticion.generarFirma(pathks));

		// Response fields in the order validarFirma joins them
		String mensaje = "00" + "OK" + "T001" + "C042" + 1500 + 978 + "TOK123";
		// The same keystore path is used to sign here and is then given to validarFirma, so the
		// response is signed with a key held in that keystore.
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream fis = new FileInputStream(pathks)) {
			ks.load(fis, "KEYSTORE_PASSWORD".toCharArray());
		}
		Signature firmador = Signature.getInstance("SHA256withRSA");
		firmador.initSign((PrivateKey) ks.getKey(args[1], "KEYSTORE_PASSWORD".toCharArray()));
		firmador.update(mensaje.getBytes());

		FirmaToken respuesta = new FirmaToken();
		respuesta.setCodresolucion("00");
		respuesta.setDesresolucion("OK");
		respuesta.setIdterminal("T001");
		respuesta.setIdcomercio("C042");
		respuesta.setImptrans(1500);
		respuesta.setCodmon(978);
		respuesta.setToken("TOK123");
		// sign() returns raw bytes, which are stored as upper-case hex; for example, a byte 0x0A
		// becomes "0A".
		respuesta.setFirmToken(HexStringByteArrayConverter.byteArrayToHexString(firmador.sign()));
		System.out.println("Respuesta recibida valida = " + respuesta.validarFirma(pathks));

		// The joined text changes from "...1500978..." to "...1501978...", so the stored signature
		// no longer matches and the second check should print false.
		respuesta.setImptrans(1501);
		System.out.println("Respuesta modificada valida = " + respuesta.validarFirma(pathks));
	}
}
