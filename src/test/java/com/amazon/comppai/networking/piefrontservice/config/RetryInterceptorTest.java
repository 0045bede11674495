/*
 * Runs the PieFS retry interceptor inside a real OkHttpClient against a JDK HttpServer on a free
 * loopback port. The server's handler replays a scripted list of answers and counts every request
 * it handles. The policy argument maps a request URL to a RetryPolicy and an optional request
 * rewriter. The request count tells how many retries a policy made, and the exception left after
 * the last try tells how the failed answer was read. Both the script and the count outlive a
 * single call, so tests that make two calls reset the count in between and clear the script where
 * it must change.
 */
package com.amazon.comppai.networking.piefrontservice.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSRequestFailedException;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The PieFS clients' retry interceptor against a local server: how a failed answer becomes a
 * PieFSRequestFailedException, and which failures the app's policies try again.
 * RetryPolicy reads the connectivity service of the running app, hence AppTest.
 */
public class RetryInterceptorTest extends AppTest {
    /** Answers in turn: status, x-amzn-ErrorType, body, delay in ms; the last one repeats. */
    private final List<Object[]> answers = new CopyOnWriteArrayList<>();
    /**
     * Counts the requests served and also indexes the next scripted answer; it is atomic because
     * the handler runs on pool threads.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * A cached pool gives each exchange its own thread, so an answer that sleeps does not hold up
     * the retry that follows the client's read timeout.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, which call reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            // Request n gets answer min(n, size - 1): with a 404 then a 200 scripted, requests 0,
            // 1 and 2 get 404, 200 and 200.
            Object[] answer = answers.get(Math.min(requests.getAndIncrement(), answers.size() - 1));
            try {
                // The fourth element is the delay in ms; answer() sets it to 0, and only the
                // timeout test scripts a longer one.
                Thread.sleep((Integer) answer[3]);
            } catch (InterruptedException ignored) {
            }
            byte[] body = ((String) answer[2]).getBytes(StandardCharsets.UTF_8);
            // A null error type sends no x-amzn-ErrorType header, which the last refused case
            // uses.
            if (answer[1] != null) {
                exchange.getResponseHeaders().add("x-amzn-ErrorType", (String) answer[1]);
            }
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void answer(int status, String errorType, String body) {
        answers.add(new Object[] {status, errorType, body, 0});
    }

    private String call(Function1<String, Pair<RetryPolicy, Function2<Integer, Request, Request>>> policy) throws IOException {
        return call(policy, "/v1/subscription");
    }

    private String call(Function1<String, Pair<RetryPolicy, Function2<Integer, Request, Request>>> policy, String path) throws IOException {
        // The 500 ms read timeout is what turns the 1500 ms delayed answer into a failed try.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(500, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryInterceptor(new Gson(), policy)).build();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // Each call builds a new client; a failure the interceptor gives up on surfaces as a
        // thrown exception, not a body.
        return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * Returns the PieFSRequestFailedException; any other IOException, or a call that succeeds,
     * fails the test.
     */
    private PieFSRequestFailedException failure(Function1<String, Pair<RetryPolicy, Function2<Integer, Request, Request>>> policy) {
        try {
            call(policy);
        } catch (PieFSRequestFailedException e) {
            return e;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("expected the request to fail");
    }

    @Test
    public void serverErrorIsTriedThreeTimesMoreThenThrownWithTheServiceErrorDetails() {
        answer(503, "PieFsServiceUnavailableException", "{\"exceptionCode\":\"THROTTLED\",\"message\":\"busy\"}");

        PieFSRequestFailedException e = failure(RetryPolicies.INSTANCE.httpServerErrorPolicy());

        // One try plus three retries of the repeated 503 makes 4 requests; the exception code
        // comes from the JSON body and the error type from the header.
        assertEquals(4, requests.get());
        assertEquals(503, e.getStatusCode());
        assertEquals("THROTTLED", e.getExceptionCode());
        assertEquals("PieFsServiceUnavailableException", e.getErrorTypeHeader());
    }

    @Test
    public void notFoundIsRetriedOnlyUnderTheResourceNotFoundPolicy() throws IOException {
        answer(404, "PieFsResourceNotFoundException", "");
        answer(200, null, "{}");

        // Under the server-error policy the 404 fails on its first request, and the exception
        // still counts as not found.
        PieFSRequestFailedException e = failure(RetryPolicies.INSTANCE.httpServerErrorPolicy());
        assertEquals(1, requests.get());
        assertTrue(PieFsErrors.ErrorMatchers.isNotFound(e));

        // Only the count is reset, so the script starts over: the retried 404 is followed by the
        // 200, for 2 requests in all.
        requests.set(0);
        assertEquals("{}", call(RetryPolicies.INSTANCE.resourceNotFoundPolicy()));
        assertEquals(2, requests.get());
    }

    @Test
    public void schedulingRequestsRetryNotFoundOnlyForTheOverviewEvenAfterOne() throws IOException {
        // A single policy function decides by URL: the overview path retries the 404 and the
        // schedules path does not.
        Function1<String, Pair<RetryPolicy, Function2<Integer, Request, Request>>> scheduling = RetryPolicies.INSTANCE.schedulingPolicy();
        answer(404, "PieFsResourceNotFoundException", "");
        answer(200, null, "{}");
        assertEquals("{}", call(scheduling, "/v1/GetSchedulingOverview"));
        assertEquals(2, requests.get());

        // The script is cut to a lone 404, so any retry would repeat it and show up as a second
        // request.
        answers.clear();
        requests.set(0);
        answer(404, "PieFsResourceNotFoundException", "");
        try {
            call(scheduling, "/v1/schedules");
            throw new AssertionError("expected the request to fail");
        } catch (PieFSRequestFailedException e) {
            assertEquals(1, requests.get());
        }
    }

    @Test
    public void timeoutIsRetriedUnderAPolicyForServerErrors() throws IOException {
        // This answer sleeps past the 500 ms read timeout, and the retry gets the next answer, for
        // 2 requests.
        answers.add(new Object[] {200, null, "late", 1500});
        answer(200, null, "{}");

        assertEquals("{}", call(RetryPolicies.INSTANCE.httpServerErrorPolicy()));
        assertEquals(2, requests.get());
    }

    @Test
    public void authenticationCustomerAndDeviceErrorsAreNeverRetried() {
        // Retries any other failure at once, up to three times.
        Function1<String, Pair<RetryPolicy, Function2<Integer, Request, Request>>> retryAll = url ->
                new Pair<>(new RetryPolicy(3, 1.0, 0L, Collections.emptyList(), "test", null), null);
        // The 409 is a control: four requests show that retryAll does retry a failure it is not
        // told to refuse.
        answer(409, "PieFsConflictException", "{}");
        failure(retryAll);
        assertEquals(4, requests.get());

        // Each row holds a status, an error type header, a body and the matcher the exception must
        // satisfy; the last row sends no header, only an exceptionCode in the body.
        Object[][] refused = {
                {400, "PieFsInvalidInputException", "{}", (Predicate<Throwable>) PieFsErrors.ErrorMatchers::isAuthenticationError},
                {403, "PieFsCustomerNotAuthorizedException", "{}", (Predicate<Throwable>) PieFsErrors.ErrorMatchers::isCustomerNotAuthorized},
                {403, null, "{\"exceptionCode\":\"invalid_input\"}", (Predicate<Throwable>) PieFsErrors.ErrorMatchers::isDeviceDeregisteredOrInvalid},
        };
        for (Object[] error : refused) {
            answers.clear();
            requests.set(0);
            answer((Integer) error[0], (String) error[1], (String) error[2]);
            PieFSRequestFailedException e = failure(retryAll);
            assertEquals(Arrays.toString(error), 1, requests.get());
            assertTrue(Arrays.toString(error), ((Predicate<Throwable>) error[3]).test(e));
        }
    }
}
