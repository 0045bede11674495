package com.amazon.comppai.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.diagnostics.DiagnosticsReporter;
import com.amazon.comppai.networking.logupload.LogUploader;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A wrapper for the Android Log.X methods. Uses Logback via SLF4J; if no SLF4J logger can be obtained
 * for a tag, messages are sent to Android Log.X methods.
 */
public class LogUtils {
    /**
     * When true, scrub, scrubSuffix and scrubDsn mask their input; set once from a resource in
     * initLogging and read by every scrub call.
     */
    public static boolean scrubLogMessages;

    private static boolean initialized = false;
    private static final Pattern ipAddressPattern = Patterns.IP_ADDRESS;
    private static final Pattern ipv6Pattern = Pattern.compile("([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}");
    private static final Pattern dsnPattern = Pattern.compile("(G[0-9A-Z]{15})");

    /**
     * Set after the first getLogger failure so later failures fall back to Log.X silently instead
     * of repeating the same error on every call.
     */
    private static boolean loggerErrorLogged = false;  // Prevent attempting to log error when loggers are failing

    /**
     * Initializes the logging framework. Only the first call has an effect.
     */
    public static void initLogging(final Context context) {
        // The flag is set before any setup runs, so a failure partway through is never retried by
        // a later call.
        if (!initialized) {
            initialized = true;
            // Read before any appender exists, so scrub calls made before initLogging see the
            // default false and pass messages through unmasked.
            scrubLogMessages = context.getResources().getBoolean(R.bool.scrub_log_messages);
            // assume SLF4J is bound to logback in the current environment
            final LoggerContext iLoggerFactory = (LoggerContext) LoggerFactory.getILoggerFactory();
            iLoggerFactory.reset();

            // Building encoder, that takes care of formatting appender output
            final PatternLayoutEncoder encoder = new ExtendedPatternLayoutEncoder();
            // Every logback component must get the context before start(), or it has no status
            // manager to report through.
            encoder.setContext(iLoggerFactory);
            encoder.setPattern("%date{MM-dd HH:mm:ss.SSS ZZ,utc} %process_id %thread_id %.-1level %-8logger{0}: %msg%n");

            // Specify the rolling policy for our log files
            final FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
            rollingPolicy.setContext(iLoggerFactory);
            // The %i token is filled with the rollover index; getLogFileNames rebuilds the same
            // names from this pattern, so both must keep the %i form.
            rollingPolicy.setFileNamePattern(context.getFileStreamPath("debug.%i.log").getAbsolutePath());
            // With minIndex 1 and maxIndex 3 at most three rolled files plus debug.log exist, so
            // about 4MB of logs on disk at once.
            rollingPolicy.setMinIndex(1);  // When rollover is needed, the most recent file is debug.1.log and the oldest is debug.3.log
            rollingPolicy.setMaxIndex(3);  // At most 3 rolled-over files (debug.1.log, debug.2.log, debug.3.log) are kept

            // Setup roll policy to happen when the log file reaches 1MB
            final SizeBasedTriggeringPolicy triggeringPolicy = new SizeBasedTriggeringPolicy();
            triggeringPolicy.setContext(iLoggerFactory);
            triggeringPolicy.setMaxFileSize("1MB");

            // Set up the appender, which actually writes to the File
            final RollingFileAppender appender = new RollingFileAppender();
            appender.setContext(iLoggerFactory);
            appender.setName("file-appender");
            // Not lazy, so debug.log is opened at start() and exists even before the first event
            // is written.
            appender.setLazy(false);
            appender.setFile(context.getFileStreamPath("debug.log").getAbsolutePath());  // File log messages are written to
            appender.setEncoder(encoder);
            appender.setRollingPolicy(rollingPolicy);
            appender.setTriggeringPolicy(triggeringPolicy);

            // Associate the rolling policy the with the appender.
            rollingPolicy.setParent(appender);

            // Setup an asynchronous appender so that IO operations writing to the file are done on a background thread
            final AsyncAppender asyncAppender = new AsyncAppender();
            // getFileAppender looks these appenders up by the names "async-appender" and
            // "file-appender"; renaming either makes getLogFilePath return null and drops the log
            // files from reports.
            asyncAppender.setName("async-appender");
            asyncAppender.setContext(iLoggerFactory);
            asyncAppender.addAppender(appender);


            // Started in dependency order: encoder and policies before the file appender, and the
            // file appender before the async appender that wraps it.
            encoder.start();
            rollingPolicy.start();
            triggeringPolicy.start();
            appender.start();
            asyncAppender.start();

            // Configure ROOT logger
            final ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
            root.setLevel(Level.TRACE);
            // Only the async appender is attached to root; the file appender is reached through
            // it, which is the path getFileAppender follows.
            root.addAppender(asyncAppender);

            // Logcat output is a resource switch; when enabled every root event goes both to the
            // file and to logcat.
            if (context.getResources().getBoolean(R.bool.output_log_messages_to_logcat)) {
                PatternLayoutEncoder tagEncoder = new PatternLayoutEncoder();
                tagEncoder.setContext(iLoggerFactory);
                // The tag encoder turns the logger name into the logcat tag, so the tag passed to
                // logDebug and the others becomes the logcat tag.
                tagEncoder.setPattern("%logger{0}");
                tagEncoder.start();

                PatternLayoutEncoder messageEncoder = new PatternLayoutEncoder();
                messageEncoder.setContext(iLoggerFactory);
                messageEncoder.setPattern("%msg%n");
                messageEncoder.start();

                LogcatAppender logcatAppender = new LogcatAppender();
                logcatAppender.setContext(iLoggerFactory);
                logcatAppender.setTagEncoder(tagEncoder);
                logcatAppender.setEncoder(messageEncoder);
                logcatAppender.start();

                root.addAppender(logcatAppender);
            }

        }
    }

    /**
     * Builds a per-device tag such as "Camera-" followed by the identifier text; a null identifier
     * throws.
     */
    public static String tagWithDevice(String name, DeviceIdentifier deviceIdentifier) {
        return name + "-" + deviceIdentifier.toString();
    }

    public static String scrub(final String message) {
        // Replaces the whole value with a fixed mask when scrubbing is on; null passes through
        // unchanged when it is off.
        return scrubLogMessages ? "[######]" : message;
    }

    public static String scrubSuffix(final String message) {
        // When scrubbing, keeps only the last 3 characters, e.g. "ABCDEFG" becomes "EFG"; values
        // of 3 characters or fewer, or empty ones, are fully masked.
        return (scrubLogMessages && !TextUtils.isEmpty(message) && message.length() > 3) ? message.substring(message.length() - 3) : scrub(message);
    }

    public static String scrubDsn(final String message) {
        // Replaces every "G" followed by 15 digits or capital letters; a null message throws when
        // scrubbing is on.
        return scrubLogMessages ? dsnPattern.matcher(message).replaceAll("<Pie_DSN>") : message;
    }

    /**
     * Returns null if the logger factory throws, so callers must check and fall back to
     * android.util.Log.
     */
    private static Logger getLogger(String tag) {
        Logger logger = null;
        try {
            logger = LoggerFactory.getLogger(tag);
        } catch (Exception ex) {
            if (!loggerErrorLogged) {
                Log.e("LogUtils", "getLogger(" + tag + ") failed", ex);
                loggerErrorLogged = true;
            }
        }
        return logger;
    }

    // log convenience methods that use the slf4j logger for the "tag" if one can be obtained,
    // otherwise the logcat logger.
    public static void logTrace(final String tag, final String msg) {
        // Empty or null messages are dropped and never reach either logger.
        if (!TextUtils.isEmpty(msg)) {
            final Logger logger = getLogger(tag);
            if (logger != null) {
                logger.trace(msg);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    public static void logDebug(final String tag, final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            final Logger logger = getLogger(tag);
            if (logger != null) {
                logger.debug(msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void logInfo(final String tag, final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            final Logger logger = getLogger(tag);
            if (logger != null) {
                logger.info(msg);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void logWarn(final String tag, final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            final Logger logger = getLogger(tag);
            if (logger != null) {
                logger.warn(msg);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    public static void logError(final String tag, final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            final Logger logger = getLogger(tag);
            if (logger != null) {
                logger.error(msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Unlike the other log methods, an empty message is still logged, using "Stacktrace" as the
     * text so the exception is kept.
     */
    public static void logException(final String tag, final String msg, final Throwable exception) {
        final Logger logger = getLogger(tag);
        if (logger != null) {
            logger.error(TextUtils.isEmpty(msg) ? "Stacktrace" : msg, exception);
        } else {
            // The fallback uses the fixed tag "LogUtils" instead of the caller's tag, and passes
            // msg as is even if it is null.
            Log.e("LogUtils", msg, exception);
        }
    }

    /**
     * Log statement for when user clicks on view.
     *
     * @param viewName String describing view's name.
     */
    public static void logUserClick(final String viewName, final String viewDetail) {
        logDebug("UserAction", viewName + ": user clicked on: " + viewDetail);
    }

    /**
     * Log statement for when user swipes a view.
     *
     * @param viewName String describing view's name.
     */
    public static void logUserSwipe(final String viewName, final String viewDetail) {
        logDebug("UserAction", viewName + ": user swiped: " + viewDetail);
    }

    /**
     * Log statement for when user slides a view.
     *
     * @param viewName String describing view's name.
     */
    public static void logUserSlide(final String viewName, final String viewDetail) {
        logDebug("UserAction", viewName + ": user slided: " + viewDetail);
    }

    /**
     * Log statement for screen changes.
     *
     * @param oldScreenName String describing previous screen's name.
     * @param newScreenName String describing new screen's name.
     */
    public static void logScreenChange(final String oldScreenName, final String newScreenName) {
        logDebug("UserAction", "screen changed: " + oldScreenName + " -> " + newScreenName);
    }

    // log injection site
    LogUploader logUploader;
    PieFsClient frontService;
    EventBus eventBus;
    PieDeviceStorage deviceStorage;
    DiagnosticsReporter userSession;


    /**
     * Fields are filled by the app component at construction, so an instance must not be created
     * before the application component exists.
     */
    public LogUtils() {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    public static class UploadFailedEvent {
        public final String message;
        public final String logId;

        public UploadFailedEvent(String message, String logId) {
            this.message = message;
            this.logId = logId;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * @return the log ID for checking the status of the log upload
     */
    public String uploadLogs() {
        return uploadLogsWithId(null);
    }

    /**
     * Collect logs and upload with provided log tag
     *
     * @param logId the provided log tag for the logs, may be null
     * @return the log ID for logs
     */
    public String uploadLogsWithId(String logId) {
        // With no caller id, one generated tag serves as both log id and upload tag; otherwise the
        // caller id is kept and a fresh upload tag is generated.
        if (logId == null) {
            // use uploadId for logId if no id is provided
            logId = LogUploader.generateUploadTag();
            uploadLogsInBackground(logId, logId);
        } else {
            uploadLogsInBackground(logId, LogUploader.generateUploadTag());
        }

        return logId;
    }

    /**
     * Log collection reads files and logcat on the AsyncTask worker thread; the upload or failure
     * event happens in onPostExecute on the main thread.
     */
    private void uploadLogsInBackground(String logId, String uploadTag) {
        final String preparedLogId = logId;
        final String preparedUploadTag = uploadTag;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... param) {
                String logs = null;
                try {
                    logs = collectLogs();
                } catch (IOException e) {
                    logException("LogUtils", "upload log failed", e);
                }
                return logs;
            }

            @Override
            protected void onPostExecute(final String logs) {
                super.onPostExecute(logs);

                // A null result means collectLogs threw IOException; an UploadFailedEvent carrying
                // the log id is posted instead of uploading.
                if (logs != null) {
                    logUploader.uploadLog(logs, preparedLogId, preparedUploadTag);
                } else {
                    Context context = ComppaiApplication.getInstance().getApplicationContext();
                    eventBus.post(new UploadFailedEvent(context.getString(R.string.log_retrieval_failed), preparedLogId));
                }
            }
        }.execute();
    }


    /**
     * Synchronous version, for use in worker threads.
     *
     * @return the log ID for logs
     */
    public String uploadLogsBlocking() throws IOException {
        return uploadLogsBlockingWithId(null);
    }

    /**
     * Collect logs and upload with provided log tag
     *
     * @param logId the provided log tag for the logs, may be null
     * @return the log ID for logs
     */
    public String uploadLogsBlockingWithId(String logId) throws IOException {
        if (logId == null) {
            // use uploadId for logId if no id is provided
            logId = LogUploader.generateUploadTag();
            sendLogFile(logId, logId);
        } else {
            sendLogFile(logId, LogUploader.generateUploadTag());
        }

        return logId;
    }

    /**
     * Runs collection and upload on the calling thread; IOException from collection propagates to
     * the caller.
     */
    private boolean sendLogFile(String logId, String uploadTag) throws IOException {
        String content = collectLogs();
        return logUploader.uploadLogSync(content, logId, uploadTag);
    }

    public String uploadDeviceLogs(DeviceIdentifier deviceIdentifier) {
        return uploadDeviceLogsWithId(deviceIdentifier, null);
    }

    /**
     * A null logId means a new log id is generated; the log id is sent to the front service and
     * returned either way.
     */
    public String uploadDeviceLogsWithId(DeviceIdentifier deviceIdentifier, String logId) {
        String deviceLogId;
        if (logId == null) {
            // fetch
            deviceLogId = PieFsClient.generateDeviceLogId();
        } else {
            deviceLogId = logId;
        }

        frontService.uploadDeviceLog(deviceIdentifier, deviceLogId);

        return deviceLogId;
    }

    public String uploadDeviceLogsBlocking(DeviceIdentifier deviceIdentifier) throws IOException {
        String logId = PieFsClient.generateDeviceLogId();

        return frontService.uploadDeviceLogSync(deviceIdentifier, logId);
    }

    /**
     * The same log id is uploaded for every device in storage, one request per device.
     */
    public void uploadAllDeviceLogsWithId(String logId) {
        List<PieDevice> pieDeviceList = deviceStorage.getAllItems();
        for (PieDevice device : pieDeviceList) {
            uploadDeviceLogsWithId(device.getIdentifier(), logId);
        }
    }

    /**
     * Looks up the rolling file appender attached to the root logger's async appender.
     *
     * @return the file appender, or null if it could not be found
     */
    private static RollingFileAppender<ILoggingEvent> getFileAppender() {
        RollingFileAppender<ILoggingEvent> fileAppender = null;
        try {
            final LoggerContext iLoggerFactory = (LoggerContext) LoggerFactory.getILoggerFactory();
            // Any failure in the chain, such as a missing appender, a wrong type or a null, is
            // caught and yields null.
            final AsyncAppender asyncAppender = (AsyncAppender) iLoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME).getAppender("async-appender");
            fileAppender = (RollingFileAppender<ILoggingEvent>) asyncAppender.getAppender("file-appender");
        } catch (Exception ex) {
            Log.e("LogUtils", "Could not get RollingFileAppender()", ex);
        }

        return fileAppender;
    }

    /**
     * Recreate a list of the rolled-over log files from the rolling policy, oldest first.
     */
    private static List<String> getLogFileNames() {
        List<String> logFileNames = new LinkedList<>();

        RollingFileAppender<ILoggingEvent> appender = getFileAppender();
        String fileNamePattern = null;
        int minIndex = 0;
        int maxIndex = 0;
        // Only a FixedWindowRollingPolicy exposes the index range; any other policy leaves the
        // list empty.
        if (appender != null && appender.getRollingPolicy() instanceof FixedWindowRollingPolicy) {
            fileNamePattern = ((FixedWindowRollingPolicy) appender.getRollingPolicy()).getFileNamePattern();
            minIndex = ((FixedWindowRollingPolicy) appender.getRollingPolicy()).getMinIndex();
            maxIndex = ((FixedWindowRollingPolicy) appender.getRollingPolicy()).getMaxIndex();
        }
        if (fileNamePattern != null) {
            // Counts down from maxIndex so the oldest file comes first; with indexes 1 to 3 the
            // order is debug.3.log, debug.2.log, debug.1.log.
            for (int i = maxIndex; i >= minIndex; --i) {
                logFileNames.add(
                    String.format(fileNamePattern.replace("%i", "%d"), i)
                );
            }
        }

        return logFileNames;
    }


    /**
     * Gets the absolute path to the active log file that is currently being written to.
     * This method is supposed to be used in conjunction with LogUtils.initLogging(Context context). It does not
     * read the "<file>" attribute found in a logback.xml. The log file is written to the app's private storage
     * directory ("internal storage"), so no special storage permissions are needed.
     *
     * @return the path of the active log file, or null if the file appender could not be found
     */
    public static String getLogFilePath() {
        RollingFileAppender<ILoggingEvent> appender = getFileAppender();
        if (appender != null) {
            return appender.getFile();
        } else {
            return null;
        }
    }

    private String collectLogs() throws IOException {
        String messageRequired = userSession.collect();
        return buildLogReport(messageRequired);
    }

    public static String buildLogReport(String messageRequired) throws IOException {
        // To best estimate the size of the output, we take the size of the log file, the number of log files saved,
        // and the logcat output buffer
        long logFileSize = 0;
        String activeLogFile = getLogFilePath();
        List<String> logFilenames = getLogFileNames();
        // The rolled files only count toward the size when the active file was found.
        if (activeLogFile != null) {
            logFileSize += new File(activeLogFile).length();
            for (int i = 0; i < logFilenames.size(); ++i) {
                logFileSize += new File(logFilenames.get(i)).length();
            }
        }

        Log.d("LogUtils", "logFileSize " + logFileSize);

        int capacity = 0;
        capacity += (messageRequired != null ? messageRequired.length() : 0);
        // Fixed allowance for logcat output; the StringBuilder still grows past capacity if logcat
        // is larger.
        capacity += 5000; // room for the logcat output
        // The sum is a long added into an int; file sizes near 2GB would overflow capacity.
        capacity += logFileSize;

        StringBuilder builder = new StringBuilder(capacity);
        if (null != messageRequired) {
            builder.append(messageRequired);
        }
        // -d dumps the current logcat buffer and exits, so the read loop ends at end of output.
        Process process = Runtime.getRuntime().exec("logcat -d -v utc"); // read the most recent entries from the Android Log
        InputStreamReader isr = new InputStreamReader(process.getInputStream());
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        String newLine = System.getProperty("line.separator");

        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
            builder.append(newLine);
        }
        builder.append(newLine);
        builder.append(newLine);
        builder.append("---APPLICATION LOG FILES ADDED FROM LOGBACK---");
        builder.append(newLine);
        builder.append(newLine);

        // Add the Logback File logs
        for (String logfile : logFilenames) {
            // Rolled files that are missing or empty are skipped; File.length() returns 0 for a
            // file that does not exist.
            if (logfile != null && new File(logfile).length() > 0 && !TextUtils.isEmpty(logfile)) {
                appendFile(logfile, builder);
            }
        }
        // The active file is appended last, after the rolled files, so the report reads oldest to
        // newest; a missing file throws.
        appendFile(activeLogFile, builder);
        builder.append(newLine);
        builder.append(newLine);
        builder.append("---END APPLICATION LOG FILES ADDED FROM LOGBACK---");
        builder.append(newLine);
        builder.append(newLine);

        return builder.toString();
    }

    /**
     * Lines are re-joined with the platform separator, so the original line endings are not kept.
     */
    private static void appendFile(String activeLogFile, StringBuilder builder) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(activeLogFile));
        String line;
        String newLine = System.getProperty("line.separator");
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append(newLine);
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Simple POJO to hold keys and values
     */
    public static class KeyValuePair {
        public final String key;
        public final String value;

        public KeyValuePair(final String key, final String value) {
            this.key = key;
            this.value = value;
        }
    }
}
