/*
 * Tests FirmaToken signing against two RSA keystores, which the JDK keytool builds once in a
 * temporary folder under the aliases v2 and mykey. Request signatures are checked by decrypting
 * them with the private key back to a fixed SHA-256 hex digest. This pins that generarFirma
 * encrypts the digest with PKCS#1 padding and adds a V2 prefix for the v2 alias but none for
 * mykey. Response checks sign the joined fields here with SHA256withRSA. The trace test reads the
 * appended trace file to check that the PAN and CVC are masked.
 */
package core.firmatoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import core.util.HexStringByteArrayConverter;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FirmaTokenTest {

	/**
	 * Serves as both the store and the key password, so one value opens the keystore and recovers
	 * the key.
	 */
	private static final String CLAVE = "KEYSTORE_PASSWORD";

	// SHA-256 en hex de "T001C04271500", la cadena de peticionDePrueba()
	private static final String RESUMEN = "DF2CC0743AB8D25EDDE1EEF66B63D008020C7E1ED9AB1DF83857EF522B99B4E3";

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();

	private static String ksV2;
	private static String ksMykey;

	@BeforeClass
	public static void crearKeystores() throws Exception
	{
		ksV2 = crearKeystore("v2");
		ksMykey = crearKeystore("mykey");
	}

	private static String crearKeystore(String alias) throws Exception
	{
		String path = new File(carpeta.getRoot(), alias + ".jks").getPath();
		// keytool comes from the running JDK's java.home, so it does not depend on PATH. Its
		// output is merged and discarded so the process cannot stall on a full pipe.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-storetype", "JKS", "-keystore", path, "-storepass", CLAVE, "-keypass", CLAVE,
				"-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Prueba")
				.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		// A non-zero exit fails class setup, so no test runs against a keystore that was not
		// built.
		assertEquals(0, keytool.waitFor());
		return path;
	}

	private static PrivateKey clavePrivada(String path, String alias) throws Exception
	{
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream is = new FileInputStream(path)) {
			ks.load(is, CLAVE.toCharArray());
		}
		return (PrivateKey) ks.getKey(alias, CLAVE.toCharArray());
	}

	/**
	 * Undoes generarFirma: PKCS#1 decryption with the private key turns the hex signature back
	 * into the digest text it carries.
	 */
	private static String descifrar(String hex, String path, String alias) throws Exception
	{
		Cipher descifrador = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		descifrador.init(Cipher.DECRYPT_MODE, clavePrivada(path, alias));
		return new String(descifrador.doFinal(HexStringByteArrayConverter.hexStringToByteArray(hex)));
	}

	// codMon queda a -1 y no entra en la cadena
	private static FirmaToken peticionDePrueba()
	{
		FirmaToken peticion = new FirmaToken();
		peticion.setIdterminal("T001");
		peticion.setIdcomercio("C042");
		// The digested text is T001 + C042 + 7 + 1500, so idservicio sits between the merchant and
		// the amount in the joined order.
		peticion.setIdservicio(7);
		peticion.setImptrans(1500);
		return peticion;
	}

	@Test
	public void generarFirmaCifraElResumenConLaVersionDelAlias() throws Exception
	{
		String firma = peticionDePrueba().generarFirma(ksV2);
		// The V2 prefix is stripped before decryption because it is not part of the ciphertext.
		assertTrue(firma.startsWith("V2"));
		assertEquals(RESUMEN, descifrar(firma.substring(2), ksV2, "v2"));
	}

	@Test
	public void generarFirmaSinVersionConAliasMykey() throws Exception
	{
		String firma = peticionDePrueba().generarFirma(ksMykey);
		assertEquals(RESUMEN, descifrar(firma, ksMykey, "mykey"));
	}

	@Test
	public void generarFirmaConKeystoreInexistenteLanzaExcepcion()
	{
		String path = new File(carpeta.getRoot(), "no-existe.jks").getPath();
		// Any exception type is accepted; the test only pins that a missing keystore file fails.
		assertThrows(Exception.class, () -> peticionDePrueba().generarFirma(path));
	}

	@Test
	public void validarFirmaAceptaLaRespuestaFirmadaYRechazaLaModificada() throws Exception
	{
		Signature firmador = Signature.getInstance("SHA256withRSA");
		firmador.initSign(clavePrivada(ksV2, "v2"));
		// Unlike the example, merchant and currency are left unset here, and the expected text
		// leaves them out.
		firmador.update("00OKT0011500TOK123".getBytes());

		FirmaToken respuesta = new FirmaToken();
		respuesta.setCodresolucion("00");
		respuesta.setDesresolucion("OK");
		respuesta.setIdterminal("T001");
		respuesta.setImptrans(1500);
		respuesta.setToken("TOK123");
		respuesta.setFirmToken(HexStringByteArrayConverter.byteArrayToHexString(firmador.sign()));
		assertTrue(respuesta.validarFirma(ksV2));

		respuesta.setImptrans(1501);
		assertFalse(respuesta.validarFirma(ksV2));
	}

	@Test
	public void trazaOcultaCvcYPanYSeAnadeAlFichero() throws Exception
	{
		// The trace path is fixed. The file is deleted before its folder because File.delete
		// cannot remove a non-empty folder, so the first read holds only this test's output.
		File carpetaTrazas = new File("C:\\trazasfirma");
		File fichero = new File(carpetaTrazas, "SalidaFirmaToken.txt");
		fichero.delete();
		carpetaTrazas.delete();

		FirmaToken peticion = new FirmaToken();
		peticion.setIdterminal("T001");
		peticion.setPan("4548812049400004");
		peticion.setCvc("x99");
		// generarFirma writes the trace. In it the PAN appears only as *** plus its last four
		// digits, and the CVC does not appear at all.
		peticion.setFirmToken(peticion.generarFirma(ksMykey));
		String traza = Files.readString(fichero.toPath());
		assertTrue(traza.contains("mensaje = T001***0004***\n"));
		assertFalse(traza.contains("x99"));

		// validarFirma añade su traza, con el PAN oculto también en hex
		assertFalse(peticion.validarFirma(ksMykey));
		String segunda = Files.readString(fichero.toPath());
		// startsWith shows the file was appended to, not rewritten.
		assertTrue(segunda.startsWith(traza));
		assertTrue(segunda.contains("mensaje = [T001***0004]"));
		// Checks that the middle PAN digits appear in neither plain nor hex form.
		assertFalse(segunda.contains("48812049") || segunda.contains("3438383132303439"));
	}
}
