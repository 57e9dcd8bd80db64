/*
 * Checks AesUtils against one fixed pair: encrypting JSON with KEY must give exactly DATA, and
 * decrypting DATA must give JSON back, so encryption is deterministic for equal input. Bad input
 * must yield null rather than throw.
 */
package cn.miriria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AesUtilsTest {

    private static final String KEY = "REPLACE_WITH_KEY";
    private static final String JSON = "{\"plat\":1,\"versionCode\":1,\"channelId\":1000}";
    private static final String DATA = "UA4B+KfMgifG4ec+NUgRVJN2igCzRYog3oXE+M6QXnPUlR1JQPAi17L3iYYpg3TH";

    @Test
    public void encryptsAndDecryptsThePayloadBothWays() throws Exception {
        assertEquals(DATA, AesUtils.encryptAes(JSON, KEY));
        assertEquals(JSON, AesUtils.decryptAes(DATA, KEY));
    }

    @Test
    public void givesNullForAWrongKeyLengthOrABadPayload() throws Exception {
        assertNull(AesUtils.encryptAes(JSON, "short"));
        assertNull(AesUtils.decryptAes("{\"result\":1}", KEY));
        // Same 16-character length as KEY, differing only in the last character.
        assertNull(AesUtils.decryptAes(DATA, "REPLACE_WITH_KEZ"));
    }
}
