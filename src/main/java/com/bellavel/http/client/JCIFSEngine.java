package com.bellavel.http.client;

import java.io.IOException;

import jcifs.ntlmssp.NtlmFlags;
import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.apache.http.impl.auth.NTLMEngine;
import org.apache.http.impl.auth.NTLMEngineException;

/**
 * Mensajes NTLM del NTLMScheme que entrega NTLMSchemeFactory, armados con jcifs: la
 * negociacion (tipo 1) y la respuesta (tipo 3) al reto del servidor (tipo 2), en Base64.
 */
public class JCIFSEngine implements NTLMEngine {

	/** Lo que pide la negociacion: el nombre del destino, NTLM2, firma y claves de 128 y 56 bits. */
	private static final int MARCAS_NEGOCIACION = NtlmFlags.NTLMSSP_REQUEST_TARGET | NtlmFlags.NTLMSSP_NEGOTIATE_NTLM2
			| NtlmFlags.NTLMSSP_NEGOTIATE_ALWAYS_SIGN | NtlmFlags.NTLMSSP_NEGOTIATE_128 | NtlmFlags.NTLMSSP_NEGOTIATE_56;

	/**
	 * The Base64 text of the type 1 message, with domain and workstation as given.
	 */
	public String generateType1Msg(String dominio, String estacion) throws NTLMEngineException {
		return Base64.encode(new Type1Message(MARCAS_NEGOCIACION, dominio, estacion).toByteArray());
	}

	public String generateType3Msg(String usuario, String clave, String dominio, String estacion, String reto)
			throws NTLMEngineException {
		Type2Message mensajeReto;
		try {
			// Only a malformed challenge becomes NTLMEngineException, and the original cause is
			// kept.
			mensajeReto = new Type2Message(Base64.decode(reto));
		} catch (IOException e) {
			throw new NTLMEngineException("Reto NTLM (tipo 2) no valido", e);
		}
		// la respuesta toma las marcas del reto, sin el tipo de destino (dominio o servidor)
		int marcas = mensajeReto.getFlags() & ~(NtlmFlags.NTLMSSP_TARGET_TYPE_DOMAIN | NtlmFlags.NTLMSSP_TARGET_TYPE_SERVER);
		// jcifs takes the password before the domain and user, an order that differs from this
		// method's parameters.
		return Base64.encode(new Type3Message(mensajeReto, clave, dominio, usuario, estacion, marcas).toByteArray());
	}
}
