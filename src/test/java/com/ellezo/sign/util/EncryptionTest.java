package com.ellezo.sign.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The signing module's seed encryption: what is encrypted with a seed comes back with it, and repeats do not show. */
public class EncryptionTest {

    @Test
    public void aSeedDecryptsWhatItEncryptedAndTheSameTextNeverEncryptsTheSame() throws Exception {
        String text = "0123456789abcdef0123456789abcdef";
        String sealed = Encryption.encrypt("seed", text);
        assertEquals(text, Encryption.decrypt("seed", sealed));
        assertNotEquals(sealed, Encryption.encrypt("seed", text));
    }
}
