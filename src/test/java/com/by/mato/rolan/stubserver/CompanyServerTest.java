package com.by.mato.rolan.stubserver;

import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;

import stubserver.CompanyServer;

/** The company server stand-in answers a registration over HTTPS from its data file. */
public class CompanyServerTest {

    private static String post(String url, String form) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void registerUserChecksTheCredentials() throws Exception {
        CompanyServer.start();
        CompanyServer.start();
        String form = "loginMode=1&instanceId=test-token&instanceIdTime=now&versionName=2.32.106&versionCode=381";

        String ok = post("https://api.example/mobiledata/registeruser",
                "username=ana.novak%40example.com&password=ana123&" + form);
        assertTrue(ok, ok.contains("\"status\":1") && ok.contains("\"id\":10") && ok.contains("\"ime\":\"Ana\""));

        String wrong = post("https://api.example/mobiledata/registeruser",
                "username=ana.novak%40example.com&password=wrong&" + form);
        assertTrue(wrong, wrong.contains("\"rezultat\":{\"status\":0}"));
    }
}
