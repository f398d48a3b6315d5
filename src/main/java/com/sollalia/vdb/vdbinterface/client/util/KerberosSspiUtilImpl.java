/*
 * Obtains a Kerberos service token for the current Windows user through native SSPI calls made
 * with JNA. It acquires outbound Kerberos credentials for the SAM-compatible user name, then makes
 * one InitializeSecurityContext call against the given service name. It returns the bytes of the
 * output token buffer. The credential and context handles are released in a finally block, whether
 * the calls succeed or throw.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sun.jna.platform.win32.Secur32;
import com.sun.jna.platform.win32.Secur32Util;
import com.sun.jna.platform.win32.Sspi;
import com.sun.jna.platform.win32.Sspi.CredHandle;
import com.sun.jna.platform.win32.Sspi.CtxtHandle;
import com.sun.jna.platform.win32.Sspi.TimeStamp;
import com.sun.jna.platform.win32.SspiUtil.ManagedSecBufferDesc;
import com.sun.jna.platform.win32.W32Errors;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.ptr.IntByReference;

class KerberosSspiUtilImpl implements KerberosSspiUtil.IKerberosSspiUtil {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.KerberosSspiUtil");

	@Override
	public byte[] getServiceTicketSSPI(String serviceName) {
		logger.debug("SSPI - Obtaining service ticket using native SSPI.");

		String securityPackage = "Kerberos";
		CredHandle clientCredentials = new CredHandle();
		CtxtHandle clientContext = new CtxtHandle();
		try {
			String username = Secur32Util.getUserNameEx(Secur32.EXTENDED_NAME_FORMAT.NameSamCompatible);
			logger.debug("SSPI - Current user: " + username);
			TimeStamp tsExpiry = new TimeStamp();

			int rc = Secur32.INSTANCE.AcquireCredentialsHandle(username, "Kerberos",
					Sspi.SECPKG_CRED_OUTBOUND, null, null, null, null, clientCredentials, tsExpiry);
			if (W32Errors.SEC_E_OK != rc) {
				throw new Win32Exception(rc);
			}

			IntByReference contextAttributes = new IntByReference();

			ManagedSecBufferDesc serverToken = new ManagedSecBufferDesc(Sspi.SECBUFFER_TOKEN,
					Sspi.MAX_TOKEN_SIZE);
			// The context handle is still new here, so it is passed as null and this is the first
			// and only call, with no input token. Delegation and mutual authentication are
			// requested. SEC_I_CONTINUE_NEEDED is accepted along with SEC_E_OK because only this
			// first token is returned.
			rc = Secur32.INSTANCE.InitializeSecurityContext(clientCredentials,
					clientContext.isNull() ? null : clientContext, serviceName,
					Sspi.ISC_REQ_DELEGATE | Sspi.ISC_REQ_MUTUAL_AUTH, 0,
					Sspi.SECURITY_NATIVE_DREP, null, 0, clientContext, serverToken, contextAttributes, null);
			if ((W32Errors.SEC_I_CONTINUE_NEEDED != rc) && (W32Errors.SEC_E_OK != rc)) {
				throw new Win32Exception(rc);
			}
			byte[] token = serverToken.getBuffer(0).getBytes();
			if (logger.isDebugEnabled()) {
				logger.debug("SSPI - obtained token (" + token.length + " bytes)");
			}
			return token;
		} finally {
			// Runs on every exit, including when AcquireCredentialsHandle fails before any context
			// was initialized.
			Secur32.INSTANCE.DeleteSecurityContext(clientContext);
			Secur32.INSTANCE.FreeCredentialsHandle(clientCredentials);
		}
	}
}
