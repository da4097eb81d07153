package com.welnerex.rightwrench;

import org.junit.Test;

/**
 * Starts the app in its host, Robolectric: opens the launcher MainActivity and prints the texts
 * its screen shows. Not part of the test suite; run it with `mvn test -Dtest=StartApp`.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        System.out.println(String.join("\n", texts(launch().getWindow().getDecorView())));
    }
}
