/*
 * Logback pattern converter that writes the process id, read once at class load, into each log
 * line.
 */
package com.amazon.comppai.utils;

import ch.qos.logback.classic.spi.ILoggingEvent;

public class ProcessIdConverter extends ch.qos.logback.classic.pattern.ClassicConverter {

    private static final String processId = Integer.toString(android.os.Process.myPid());

    @Override
    public String convert(ILoggingEvent event) {
        return processId;
    }
}
