/*
 * Checks store purchase data with no shared state. verifyPurchase refuses blank input,
 * generatePublicKey turns the base64 X.509 text into an RSA PublicKey, and verify runs a
 * SHA1withRSA check of the data against the decoded signature. Each exception the helpers catch is
 * logged under TAG and becomes null or false, so those failures reach the caller only as a false
 * result.
 */
package com.evlevan.rapmaker.billing

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signature against the store's public key (base64 X.509, SHA1withRSA).
 */
object Security {

    private const val TAG = "BillingSecurity"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * The store's base64 public key. None is provided, so every purchase is refused.
     */
    const val ENC_KEY = ""

    /**
     * True only when signature is a valid signature of signedData for base64PublicKey. An empty
     * key, data or signature, or a key or signature that cannot be decoded, gives false.
     */
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.")
            return false
        }
        // A null key means generatePublicKey has already logged why, so the signature is not
        // checked at all.
        val key = generatePublicKey(base64PublicKey) ?: return false
        return verify(key, signedData, signature)
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey? {
        return try {
            // A string that is not valid base64 throws IllegalArgumentException here, which the
            // last catch turns into null.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            // The bytes must hold a DER SubjectPublicKeyInfo structure. Valid base64 that is not
            // such a key throws InvalidKeySpecException instead.
            KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            Log.w(TAG, "RSA is unavailable.", e)
            null
        } catch (e: InvalidKeySpecException) {
            Log.w(TAG, "Invalid public key.", e)
            null
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Public key is not base64.", e)
            null
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        return try {
            // The signature is decoded before the verifier is set up, so text that is not base64
            // fails with IllegalArgumentException without touching the verifier.
            val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
            val verifier = Signature.getInstance(SIGNATURE_ALGORITHM)
            verifier.initVerify(publicKey)
            // Kotlin's toByteArray() encodes as UTF-8, so the signer must have signed the UTF-8
            // bytes of this exact string.
            verifier.update(signedData.toByteArray())
            // A well-formed but wrong signature returns false here. Bytes that cannot be parsed as
            // a signature throw SignatureException instead.
            val isValid = verifier.verify(signatureBytes)
            if (!isValid) {
                Log.w(TAG, "Signature verification failed.")
            }
            isValid
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Signature is not base64.", e)
            false
        } catch (e: NoSuchAlgorithmException) {
            Log.w(TAG, "SHA1withRSA is unavailable.", e)
            false
        } catch (e: InvalidKeyException) {
            Log.w(TAG, "Invalid public key.", e)
            false
        } catch (e: SignatureException) {
            Log.w(TAG, "Signature check failed.", e)
            false
        }
    }
}
