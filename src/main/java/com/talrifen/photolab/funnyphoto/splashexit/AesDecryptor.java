package com.talrifen.photolab.funnyphoto.splashexit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Gives the endpoint behind a hidden string. Nothing is decoded: the string is looked up in the
 * endpoints.properties file shipped with the code, and an unknown string gives "".
 */
public class AesDecryptor {
    private static Properties endpoints;

    public static synchronized String decrypt(String hidden) {
        // The table loads only on the first call. synchronized keeps two threads from loading it
        // at the same time.
        if (endpoints == null) {
            endpoints = new Properties();
            try (InputStream in = AesDecryptor.class.getResourceAsStream("/endpoints.properties")) {
                // After an IOException the table keeps whatever was read and is not loaded again.
                endpoints.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return endpoints.getProperty(hidden, "");
    }
}
