/*
 * Logback encoder that registers two extra conversion words before the pattern is parsed.
 */
package com.amazon.comppai.utils;

import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

/**
 * Pattern encoder that also knows the words %process_id (see ProcessIdConverter) and %thread_id,
 * the name of the thread that logged the event.
 */
public class ExtendedPatternLayoutEncoder extends PatternLayoutEncoder {

    @Override
    public void start() {
        // defaultConverterMap is static and shared by every PatternLayout, and the words must be
        // in it before super.start parses the pattern, hence the order.
        PatternLayout.defaultConverterMap.put("process_id", ProcessIdConverter.class.getName());
        PatternLayout.defaultConverterMap.put("thread_id", ThreadIdConverter.class.getName());
        super.start();
    }

    public static class ThreadIdConverter extends ClassicConverter {
        @Override
        public String convert(ILoggingEvent event) {
            return event.getThreadName();
        }
    }
}
