/*
 * Glide cache key that adds no bytes to the disk cache digest, shared through the single INSTANCE.
 */
package app.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/** Firma vuota: non aggiunge nulla al digest. */
public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Because the digest is left untouched, this key never changes the cache key it joins.
     */
    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Non richiesto.
    }

    @NonNull
    @Override
    public final String toString()
    {
        return "EmptySignature";
    }
}
