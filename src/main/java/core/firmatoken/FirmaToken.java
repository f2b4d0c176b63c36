/*
 * Holds the fields of a card-token payment request and its response, and either signs them or
 * checks a received signature with an RSA key taken from a JKS keystore file. Callers fill the
 * fields through the setters and then call one of two methods. generarFirma joins the request
 * fields in a fixed order, hashes the result with SHA-256 and RSA-encrypts the hex digest with the
 * certificate's public key. validarFirma rebuilds a response string and checks firmToken as a
 * SHA256WithRSA signature over it. Both first call asignaVersionRSA, which stores the keystore
 * alias in the shared field sVersionRSA; that alias picks the certificate and prefixes the
 * generated value. Every step is traced to standard output and through escribirTraza, with the PAN
 * masked by ocultarPan.
 */
package core.firmatoken;

import core.util.HexStringByteArrayConverter;
import core.util.Prompt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Enumeration;

import javax.crypto.Cipher;

public class FirmaToken {
	
	//Parámetros de entrada

	private String sVersionRSA = "";
	
	/**
	 * String fields start empty, so an unset field adds nothing to either message. A null passed
	 * to a setter would instead appear as the text "null" in generarFirma and make trim() throw in
	 * validarFirma.
	 */
	private String idVersion = "";
	private String idTerminal = "";
	private String idEntidad = "";
	private String idComercio = "";
	/**
	 * Integer fields use -1 to mean unset: both methods write "" for -1 and the decimal digits
	 * otherwise, so idServicio 7 adds "7" and a real value of -1 cannot be sent.
	 */
	private int idServicio = -1;
	private String idUsuario = "";
	private String iDTM = "";
	private String opcToken = "";
	private String idPedido = "";
	private String nomTitular = "";
	private int codPais = -1;
	private String pan = "";
	private String fecCad = "";
	private String cvc = "";
	private int impTrans = -1;
	private int codMon = -1;
	private String timeTrans = "";
	private String idioma = "";
	private String ipOrigen = "";
	private String token = "";
	private String desToken = "";
	private String eMailUsuario = "";
	private String fechProOri = "";
	private int numSIAOri = -1;
	
	//Parámetros de salida
	
	private String codResolucion = "";
	/**
	 * Output fields enter only validarFirma's message; generarFirma never reads them.
	 */
	private String desResolucion = "";	
	private String fechSIA = "";
	private String fechPro = "";
	private String ffhhTrans = "";
	private int numSIA = -1;
	private String numAut = "";
	private int impTransDCC = -1;
	private int codMonDCC = -1;
	/**
	 * Hex signature checked by validarFirma; generarFirma returns its result instead of storing it
	 * here.
	 */
	private String firmToken = "";
	
	//Parámetros añadidos
	
	private String sesionComercio = "";
	/**
	 * Of the added fields, flagPago goes only into generarFirma's message, while lote,
	 * estadoSuscripcion, ffhhUltPago and ffhhProxPago go only into validarFirma's; the rest feed
	 * both.
	 */
	private int lote = -1;
	private String idSusServicio = "";
	private String idSuscripcion = "";
	private int flagPago = -1;
	private String estadoSuscripcion = "";
	private String periodicidad = "";
	private String unidadTiempo = "";
	private String fechini = "";
	private String fechfin = "";
	private String ffhhUltPago = "";
	private String ffhhProxPago ="";
	private String nuevoToken = "";
	
	//Setters de los parámetros de entrada
	
	public void setIdversion (String idVersion)
	{
		this.idVersion = idVersion;
	}	
	
	public void setIdterminal (String idTerminal)
	{
		this.idTerminal = idTerminal;
	}
	
	public void setIdentidad (String idEntidad)
	{
		this.idEntidad = idEntidad;
	}	
	
	public void setIdcomercio (String idComercio)
	{
		this.idComercio = idComercio;
	}
	
	public void setIdservicio (int idServicio)
	{
		this.idServicio = idServicio;
	}	
	
	public void setIdusuario (String idUsuario)
	{
		this.idUsuario = idUsuario;
	}	
	
	public void setIdtm (String iDTM)
	{
		this.iDTM = iDTM;
	}
	
	public void setOpctoken (String opcToken)
	{
		this.opcToken = opcToken;
	}	
	
	public void setIdpedido (String idPedido)
	{
		this.idPedido = idPedido;
	}
	
	public void setNomtitular (String nomTitular)
	{
		this.nomTitular = nomTitular;
	}	
	
	public void setCodpais (int codPais)
	{
		this.codPais = codPais;
	}	
	
	public void setPan (String pan)
	{
		this.pan = pan;
	}
	
	public void setFeccad (String fecCad)
	{
		this.fecCad = fecCad;
	}
	
	public void setCvc (String cvc)
	{
		this.cvc = cvc;
	}
	
	public void setImptrans (int impTrans)
	{
		this.impTrans = impTrans;
	}	
	
	public void setCodmon (int codMon)
	{
		this.codMon = codMon;
	}
	
	public void setTimetrans (String timeTrans)
	{
		this.timeTrans = timeTrans;
	}	
	
	public void setIdioma (String idioma)
	{
		this.idioma = idioma;
	}
	
	public void setIporigen (String ipOrigen)
	{
		this.ipOrigen = ipOrigen;
	}																	
	
	public void setToken (String token)
	{
		this.token = token;
	}
	
	public void setDestoken (String desToken)
	{
		this.desToken = desToken;
	}																		
	
	public void setEmailusuario (String eMailUsuario)
	{
		this.eMailUsuario = eMailUsuario;
	}
	
	public void setFechproori (String fechProOri)
	{
		this.fechProOri = fechProOri;
	}	
	
	public void setNumsiaori (int numSIAOri)
	{
		this.numSIAOri = numSIAOri;
	}
	
	/**
	 * Must be set before validarFirma, which decodes this value from hex; generarFirma ignores it.
	 */
	public void setFirmToken (String firmToken)
	{
		this.firmToken = firmToken;
	}																										
	
	//Setters de los parámetros de salida
	
	public void setCodresolucion (String codResolucion)
	{
		this.codResolucion = codResolucion;
	}

	public void setDesresolucion (String desResolucion)
	{
		this.desResolucion = desResolucion;
	}
	
	public void setFechsia (String fechSIA)
	{
		this.fechSIA = fechSIA;
	}	
	
	public void setFechpro (String fechPro)
	{
		this.fechPro = fechPro;
	}
	
	public void setFfhhtrans (String ffhhTrans)
	{
		this.ffhhTrans = ffhhTrans;
	}
	
	public void setNumsia (int numSIA)
	{
		this.numSIA = numSIA;
	}
	
	public void setNumaut (String numAut)
	{
		this.numAut = numAut;
	}																										
	
	public void setImptransdcc (int impTransDCC)
	{
		this.impTransDCC = impTransDCC;
	}
	
	public void setCodmondcc (int codMonDCC)
	{
		this.codMonDCC = codMonDCC;
	}

	//Setters de los parámetros añadidos

	public void setSesionComercio (String sesionComercio)
	{
		this.sesionComercio = sesionComercio;
	}	

	public void setLote (int lote)
	{
		this.lote = lote;
	}	

	public void setIdSusServicio (String idSusServicio)
	{
		this.idSusServicio = idSusServicio;
	}

		public void setIdSuscripcion (String idSuscripcion)
	{
		this.idSuscripcion = idSuscripcion;
	}

	public void setFlagPago (int flagPago)
	{
		this.flagPago = flagPago;
	}

	public void setEstadoSuscripcion (String estadoSuscripcion)
	{
		this.estadoSuscripcion = estadoSuscripcion;
	}	

	public void setPeriodicidad (String periodicidad)
	{
		this.periodicidad = periodicidad;
	}

	public void setUnidadTiempo (String unidadTiempo)
	{
		this.unidadTiempo = unidadTiempo;
	}

	public void setFechini (String fechini)
	{
		this.fechini = fechini;
	}

	public void setFechfin (String fechfin)
	{
		this.fechfin = fechfin;
	}

	public void setFfhhProxPago (String ffhhProxPago)
	{
		this.ffhhProxPago = ffhhProxPago;
	}

	public void setFfhhUltPago (String ffhhUltPago)
	{
		this.ffhhUltPago = ffhhUltPago;
	}

	public void setNuevoToken (String nuevoToken)
	{
		this.nuevoToken = nuevoToken;
	}

	
	
		/**
		 * Returns the hex text of the RSA-encrypted SHA-256 digest, prefixed with the keystore
		 * version. The concatenation order is part of the signed content and differs from the
		 * declaration order: idSuscripcion comes after nomTitular, and idSusServicio and flagPago
		 * come after cvc. A missing keystore, wrong password, unknown alias or cipher failure
		 * propagates as an exception.
		 */
		public String generarFirma(String pathksCliente) throws Exception
		{		
			// Obtiene la firma de la respuesta de peticion token y Tarjeta.
			
			//Cadena concatenando
			
			String mensaje = idVersion + idTerminal
					+ idEntidad + idComercio + (idServicio == -1 ? "" : idServicio) + idUsuario + iDTM
					+ opcToken + idPedido + nomTitular
					+ idSuscripcion + (codPais == -1 ? "" : codPais) + pan  
					+ fecCad + cvc + idSusServicio + (flagPago == -1 ? "" : flagPago) 
					+ (impTrans == -1 ? "" : impTrans) + (codMon == -1 ? "" : codMon)
					+ timeTrans + idioma + ipOrigen + token
					+ desToken + fechProOri + (numSIAOri == -1 ? "" : numSIAOri) + eMailUsuario + sesionComercio 
					+ periodicidad + unidadTiempo + fechini + fechfin + nuevoToken;

			// El CVC no se escribe en las trazas, ni el PAN entero
			String mensajeTraza = (cvc == null || cvc.isEmpty()) ? ocultarPan(mensaje) : ocultarPan(mensaje).replace(cvc, "***");

			// mensajeTraza, built just above, masks the PAN first and then replaces every
			// occurrence of the CVC text, so matching digits elsewhere are hidden too. The empty
			// check matters because String.replace with an empty target inserts the replacement
			// between every character.
			System.out.println("FirmarRespuesta.generarFirmaToken *** GENERA LA CADENA EN EL SIGUIENTE ORDEN");
			System.out.println("FirmarRespuesta.generarFirmaToken *** idVersion = " + idVersion);
			System.out.println("FirmarRespuesta.generarFirmaToken *** idTerminal = " + idTerminal);
			System.out.println("FirmarRespuesta.generarFirmaToken *** idEntidad = " + idEntidad);
			System.out.println("FirmarRespuesta.generarFirmaToken *** idComercio = " + idComercio);
			System.out.println("FirmarRespuesta.generarFirmaToken *** idServicio = " + (idServicio == -1 ? "" : idServicio));
			System.out.println("FirmarRespuesta.generarFirmaToken *** idUsuario = "	+ idUsuario);
			System.out.println("FirmarRespuesta.generarFirmaToken *** iDTM = " + iDTM);
			System.out.println("FirmarRespuesta.generarFirmaToken *** opcToken = " + opcToken);
			System.out.println("FirmarRespuesta.generarFirmaToken *** idPedido = " + idPedido);
			System.out.println("FirmarRespuesta.generarFirmaToken *** nomTitular = " + nomTitular);
			System.out.println("FirmarRespuesta.generarFirmaToken *** idSuscripcion = " + idSuscripcion);
			System.out.println("FirmarRespuesta.generarFirmaToken *** codPais = " + (codPais == -1 ? "" : codPais));
			System.out.println("FirmarRespuesta.generarFirmaToken *** pan = " + ocultarPan(pan));
			System.out.println("FirmarRespuesta.generarFirmaToken *** fecCad = " + fecCad);
			// Prints the CVC only when it is null or empty; otherwise prints a fixed mask.
			System.out.println("FirmarRespuesta.generarFirmaToken *** cvc = " + ((cvc == null || cvc.isEmpty()) ? cvc : "***"));
			System.out.println("FirmarRespuesta.generarFirmaToken *** idSusServicio = " + idSusServicio);
			System.out.println("FirmarRespuesta.generarFirmaToken *** flagPago = " + (flagPago == -1 ? "" : flagPago));
			System.out.println("FirmarRespuesta.generarFirmaToken *** impTrans = " + (impTrans == -1 ? "" : impTrans));
			System.out.println("FirmarRespuesta.generarFirmaToken *** codMon = " + (codMon == -1 ? "" : codMon));
			System.out.println("FirmarRespuesta.generarFirmaToken *** timeTrans = " + timeTrans);
			System.out.println("FirmarRespuesta.generarFirmaToken *** idioma = " + idioma);
			System.out.println("FirmarRespuesta.generarFirmaToken *** ipOrigen = " + ipOrigen);
			System.out.println("FirmarRespuesta.generarFirmaToken *** token = " + token);
			System.out.println("FirmarRespuesta.generarFirmaToken *** desToken = " + desToken);
			System.out.println("FirmarRespuesta.generarFirmaToken *** fechProOri = " + fechProOri);
			System.out.println("FirmarRespuesta.generarFirmaToken *** numSIAOri = " + (numSIAOri == -1 ? "" : numSIAOri));
			System.out.println("FirmarRespuesta.generarFirmaToken *** eMailUsuario = " + eMailUsuario);
			System.out.println("FirmarRespuesta.generarFirmaToken *** sesionComercio = " + sesionComercio);
			System.out.println("FirmarRespuesta.generarFirmaToken *** periodicidad = " + periodicidad);
			System.out.println("FirmarRespuesta.generarFirmaToken *** unidadTiempo = " + unidadTiempo);
			System.out.println("FirmarRespuesta.generarFirmaToken *** fechini = " + fechini);
			System.out.println("FirmarRespuesta.generarFirmaToken *** fechfin = " + fechfin);
			System.out.println("FirmarRespuesta.generarFirmaToken *** nuevoToken = " + nuevoToken);
			System.out.println("FirmarRespuesta.generarFirmaToken *** CONCATENACIÓN FINALIZADA DE LA CADENA EN mensaje");
			// Only this masked copy is logged; the unmasked mensaje is what gets hashed.
			System.out.println("FirmarRespuesta.generarFirmaToken *** mensaje = " + mensajeTraza);

			//Genera Traza
			
			escribirTraza("FirmarRespuesta.generarFirmaToken " + " mensaje = " + mensajeTraza);
			
			
			// The same password literal appears in validarFirma and asignaVersionRSA, so changing
			// it means changing all three.
			String pwksCliente = "KEYSTORE_PASSWORD";
			
			// Must run before pkCliente is read, because it rewrites sVersionRSA from the keystore
			// at pathksCliente on every call.
			asignaVersionRSA(pathksCliente);

			String pkCliente = sVersionRSA;
			// An empty version falls back to alias mykey; asignaVersionRSA gives an empty version
			// for the default MYKEY alias or on any failure. The uppercased alias still resolves
			// because JKS alias lookup ignores case.
			if (pkCliente.equals(""))
				pkCliente = "mykey";

			String firma_token_cliente = "";
			byte[] byteSHACliente = null;
			String hexStringSHACliente = "";
			
			byte[] byteFirmaEncrypt = null;

			char[] pinCliente = pwksCliente.toCharArray();
			KeyStore keyStoreCliente = KeyStore.getInstance("JKS", "SUN");
			// try-with-resources closes the stream even when load throws, and that exception
			// leaves generarFirma.
			try (FileInputStream fisCliente = new FileInputStream(pathksCliente)) {
				keyStoreCliente.load(fisCliente, pinCliente);
			}
	        	
			// PKCS#1 v1.5 padding accepts at most the modulus size minus 11 bytes, e.g. 245 bytes
			// for a 2048-bit key; the hex text of a 32-byte digest stays well under that.
			Cipher cifradorCliente = Cipher.getInstance("RSA/ECB/PKCS1PADDING", "SunJCE");
			
			
			MessageDigest sha256Cliente = MessageDigest.getInstance("SHA-256");
			// getBytes() uses the platform default charset, so non-ASCII characters, such as
			// accents in nomTitular, hash to bytes that depend on the JVM setting.
			sha256Cliente.update(mensaje.getBytes());
			byteSHACliente = sha256Cliente.digest();
	        	
			// What gets encrypted is the bytes of the digest's hex characters, not the raw 32
			// digest bytes.
			hexStringSHACliente = HexStringByteArrayConverter.byteArrayToHexString(byteSHACliente);
			// getCertificate returns null for an unknown alias, so a missing alias ends in a
			// NullPointerException on this line.
			PublicKey pubKey = keyStoreCliente.getCertificate(pkCliente).getPublicKey();
			cifradorCliente.init(Cipher.ENCRYPT_MODE, pubKey);
			// The output is as long as the key modulus, e.g. 256 bytes for a 2048-bit key. PKCS#1
			// encryption padding is random, so two calls on the same message give different
			// values.
			byteFirmaEncrypt = cifradorCliente.doFinal(hexStringSHACliente.getBytes());
			firma_token_cliente = HexStringByteArrayConverter.byteArrayToHexString(byteFirmaEncrypt);
			// Prefixes the uppercased alias: alias v2 gives "V2" followed by the hex, and an empty
			// version leaves the hex alone.
			firma_token_cliente = sVersionRSA + firma_token_cliente;

			System.out.println("FirmarRespuesta.generarFirmaToken *** Firma Introducida = " + firma_token_cliente);
			escribirTraza("FirmarRespuesta.generarFirmaToken " + " Firma Introducida  = " + firma_token_cliente);
			
			return firma_token_cliente;
		}
		
	/**
	 * Returns whether firmToken is a valid SHA256WithRSA signature, under the certificate's public
	 * key, over the response string built below. Unlike generarFirma, it trims the string fields
	 * and adds the output fields. It also leaves out opcToken, nomTitular, codPais, cvc, flagPago,
	 * timeTrans, idioma, fechProOri and numSIAOri.
	 */
	public boolean validarFirma(String pathksCliente) throws Exception
	{
		// Verifica la firma recibida (SHA256WithRSA) sobre la cadena de la respuesta

		boolean retorno = false;

		// Every string field is trimmed except idSuscripcion, so spaces around it change the
		// checked text. A null in any trimmed field throws a NullPointerException here, before any
		// logging.
		String mensaje = codResolucion.trim() + desResolucion.trim() + idVersion.trim() 
					+ idTerminal.trim() + idEntidad.trim() + idComercio.trim()
					+ (idServicio == -1 ? "" : idServicio) + idUsuario.trim() 
					+ iDTM.trim() + idPedido.trim() + idSusServicio.trim() 
					+ pan.trim() + fecCad.trim() + idSuscripcion 
					+ (impTrans == -1 ? "" : impTrans) + (codMon == -1 ? "" : codMon) 
					+ ipOrigen.trim() + token.trim() + desToken.trim() 
					+ fechSIA.trim() + fechPro.trim() + ffhhTrans.trim()
					+ (numSIA == -1 ? "" : numSIA) + numAut.trim() + (impTransDCC == -1 ? "" : impTransDCC) 
					+ (codMonDCC == -1 ? "" : codMonDCC) + eMailUsuario.trim() + sesionComercio.trim() + (lote == -1 ? "" : lote) + estadoSuscripcion.trim() + ffhhUltPago.trim()
					+ ffhhProxPago.trim() + periodicidad.trim() + unidadTiempo.trim() + fechini.trim() + fechfin.trim() + nuevoToken.trim();

		System.out.println("FirmarRespuesta.validarFirma *** GENERA LA CADENA EN EL SIGUIENTE ORDEN");
		System.out.println("FirmarRespuesta.validarFirma *** codResolucion = " + codResolucion.trim());
		System.out.println("FirmarRespuesta.validarFirma *** desResolucion = " + desResolucion.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idVersion = " + idVersion.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idTerminal = " + idTerminal.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idEntidad = " + idEntidad.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idComercio = " + idComercio.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idServicio = " + (idServicio == -1 ? "" : idServicio));
		System.out.println("FirmarRespuesta.validarFirma *** idUsuario = " + idUsuario.trim());
		System.out.println("FirmarRespuesta.validarFirma *** iDTM = " + iDTM.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idPedido = " + idPedido.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idSusServicio = " + idSusServicio.trim());
		System.out.println("FirmarRespuesta.validarFirma *** pan = " + ocultarPan(pan.trim()));
		System.out.println("FirmarRespuesta.validarFirma *** fecCad = " + fecCad.trim());
		System.out.println("FirmarRespuesta.validarFirma *** idSuscripcion = " + idSuscripcion);
		System.out.println("FirmarRespuesta.validarFirma *** impTrans = " + (impTrans == -1 ? "" : impTrans));
		System.out.println("FirmarRespuesta.validarFirma *** codMon = " + (codMon == -1 ? "" : codMon));
		System.out.println("FirmarRespuesta.validarFirma *** ipOrigen = " + ipOrigen.trim());
		System.out.println("FirmarRespuesta.validarFirma *** token = " + token.trim());
		System.out.println("FirmarRespuesta.validarFirma *** desToken = " + desToken.trim());
		System.out.println("FirmarRespuesta.validarFirma *** fechSIA = " + fechSIA.trim());
		System.out.println("FirmarRespuesta.validarFirma *** fechPro = " + fechPro.trim());
		System.out.println("FirmarRespuesta.validarFirma *** ffhhTrans = " + ffhhTrans.trim());
		System.out.println("FirmarRespuesta.validarFirma *** numSIA = " + (numSIA == -1 ? "" : numSIA));
		System.out.println("FirmarRespuesta.validarFirma *** numAut = " + numAut.trim());
		System.out.println("FirmarRespuesta.validarFirma *** impTransDCC = " + (impTransDCC == -1 ? "" : impTransDCC));
		System.out.println("FirmarRespuesta.validarFirma *** codMonDCC = " + (codMonDCC == -1 ? "" : codMonDCC));
		System.out.println("FirmarRespuesta.validarFirma *** eMailUsuario = " + eMailUsuario.trim());
		System.out.println("FirmarRespuesta.validarFirma *** sesionComercio = " + sesionComercio.trim());
		System.out.println("FirmarRespuesta.validarFirma *** lote = " + (lote == -1 ? "" : lote));
		System.out.println("FirmarRespuesta.validarFirma *** estadoSuscripcion = " + estadoSuscripcion.trim());
		System.out.println("FirmarRespuesta.validarFirma *** ffhhUltPago = " + ffhhUltPago.trim());
		System.out.println("FirmarRespuesta.validarFirma *** ffhhProxPago = " + ffhhProxPago.trim());
		System.out.println("FirmarRespuesta.validarFirma *** periodicidad = " + periodicidad.trim());
		System.out.println("FirmarRespuesta.validarFirma *** unidadTiempo = " + unidadTiempo.trim());
		System.out.println("FirmarRespuesta.validarFirma *** fechini = " + fechini.trim());
		System.out.println("FirmarRespuesta.validarFirma *** fechfin = " + fechfin.trim());
		System.out.println("FirmarRespuesta.validarFirma *** nuevoToken = " + nuevoToken.trim());
		System.out.println("FirmarRespuesta.validarFirma *** CONCATENACIÓN FINALIZADA DE LA CADENA EN mensaje");
			
		
		String pwksCliente = "KEYSTORE_PASSWORD";
		
		// Refreshes sVersionRSA to choose the certificate alias, with the same mykey fallback as
		// generarFirma.
		asignaVersionRSA(pathksCliente);

		String pkCliente = sVersionRSA;
		if (pkCliente.equals(""))
			pkCliente = "mykey";

		
		char[] pinCliente = pwksCliente.toCharArray();
		KeyStore keyStoreCliente = KeyStore.getInstance("JKS", "SUN");
		try (FileInputStream fisCliente = new FileInputStream(pathksCliente)) {
			keyStoreCliente.load(fisCliente, pinCliente);
		}
        // An alias with no certificate makes getCertificate return null and this line throw.
        PublicKey pubKey = keyStoreCliente.getCertificate(pkCliente).getPublicKey();

		Signature sig = Signature.getInstance("SHA256WithRSA");
		sig.initVerify(pubKey);
		// The received hex signature is turned into the raw bytes that verify compares.
		byte[] buffer = HexStringByteArrayConverter.hexStringToByteArray(firmToken);
		// Uses the platform default charset, as generarFirma does, so both sides must agree on it
		// for non-ASCII text.
		sig.update(mensaje.getBytes());

		String mensajeTraza = ocultarPan(mensaje);
		System.out.println("FirmarRespuesta.validarFirma " + " mensaje = " + mensajeTraza);
		System.out.println("FirmarRespuesta.validarFirma " + " Firma Introducida = " + firmToken);
		// The value logged as Firma Generada is the hex form of the masked message text; it plays
		// no part in the result.
		String respuestaGenerada = HexStringByteArrayConverter.byteArrayToHexString(mensajeTraza.getBytes());
		System.out.println("FirmarRespuesta.validarFirma " + " Firma Generada = " + respuestaGenerada);

		escribirTraza("FirmarRespuesta.validarFirma " + " mensaje = [" + mensajeTraza + "]");
		escribirTraza("FirmarRespuesta.validarFirma " + " Firma Generada = [" + respuestaGenerada + "]");
		
		// verify returns false for a signature that does not match. A signature of the wrong
		// length or format can instead throw SignatureException out of this method.
		retorno = sig.verify(buffer);
		
		System.out.println("FirmarRespuesta.validarFirma " + " RESULTADO verify = [" + retorno + "]");
		
		return retorno;
			
	}		//fin validarFirma
	
// Toma como versión RSA el último alias del keystore, en mayúsculas ("MYKEY" cuenta como sin versión)
private void asignaVersionRSA(String pathksCliente)
{
	
	// Loads the keystore with the platform default type and walks all aliases, keeping only the
	// last one in upper case; with several aliases, the result depends on enumeration order. A
	// missing file is caught by the outer handler and leaves the version empty.
	try {
			InputStream is = new FileInputStream(pathksCliente);
			try 
			{
		       KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
		       String password = "KEYSTORE_PASSWORD";
		       keystore.load(is, password.toCharArray());
		
		        Enumeration<String> enumeration =  keystore.aliases();
		
		        while(enumeration.hasMoreElements())
		        {
		        	// Each alias overwrites the one before, so only the last survives.
		        	sVersionRSA = enumeration.nextElement().toUpperCase();
		        	System.out.println("sVersionRSA-->" + sVersionRSA);
		        }
			} 
			catch (Exception e) 
			{
				// Errors after the file opens, such as a wrong password or a format the default
				// type cannot read, reset the version to empty.
				sVersionRSA="";
			} 
			finally
			{
		        if(is != null) 
		        {
		            try 
		            {
						// Closing in finally releases the file on success and on failure; a close
						// error is only printed.
						is.close();
					} 
		            catch (IOException e) 
					{
						e.printStackTrace();
					}
		        }
			}
		} 
	catch (IOException e) 
	{
		sVersionRSA="";
	}
	// The default alias counts as no version, so generarFirma adds no prefix and both methods look
	// up alias mykey.
	if (sVersionRSA.equals("MYKEY") || sVersionRSA.equals("mykey"))
		sVersionRSA = "";
	
	// The trace text names validarFirma even when generarFirma is the caller.
	escribirTraza("FirmarRespuesta.validarFirma " + " sVersionRSA = [" + sVersionRSA + "]");
}

// El PAN no se escribe entero en las trazas: solo sus cuatro últimas cifras
private String ocultarPan(String texto)
{
	// Masks by plain text replacement of the trimmed PAN: PAN 1234567890123456 turns every
	// occurrence in texto into ***3456. A null PAN, or one of four characters or fewer, leaves
	// texto unchanged.
	String sPan = (pan == null) ? "" : pan.trim();
	if (sPan.length() <= 4)
		return texto;
	return texto.replace(sPan, "***" + sPan.substring(sPan.length() - 4));
}

// Añade la traza al fichero de salida de firmas
private void escribirTraza(String traza)
{
        // Every trace goes to SalidaFirmaToken.txt under this fixed directory, whichever method
        // calls.
        String ruta = "C:\\trazasfirma";
        
        System.out.println("---ruta--->" + ruta);
        
        String sFile =
                    ruta
                            + File.separatorChar
                            + "SalidaFirmaToken.txt";
        
        System.out.println("---sFile--->" + sFile);
        
        Prompt promptTrazas =
                    new Prompt(sFile);

            // When Prompt reports the path missing, makeDirectories runs before the first write.
            if (!promptTrazas.exists()) {
                promptTrazas.makeDirectories();
            }
        try {
				// Adds a newline so each entry ends its own line. Only an IOException here is
				// caught and printed, so a failed trace write does not stop the signing or the
				// check.
				promptTrazas.writeFile(traza + "\n");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
	}

}
