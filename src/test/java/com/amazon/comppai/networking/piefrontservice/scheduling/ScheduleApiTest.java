/*
 * Checks the HTTP request that ScheduleApi.deleteSchedule builds, without any network. An
 * interceptor records each request, copies its body into a buffer and answers 200 with an empty
 * body. Retrofit's call then completes normally. The test checks the method, the path and the JSON
 * body, and compares the body as a parsed tree so that key order and spacing do not matter.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Deleting a schedule sends a DELETE whose JSON body names the schedule and its camera. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleApiTest {

    @Test
    public void deleteScheduleSendsADeleteWithTheScheduleAndDeviceInItsBody() throws Exception {
        final List<Request> sent = new ArrayList<>();
        final Buffer body = new Buffer();
        // The interceptor never calls chain.proceed, so nothing leaves the process and the
        // localhost base URL is never contacted.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request());
            // The body is copied here, while the request is still in hand, because the test cannot
            // read it back later from the recorded Request.
            chain.request().body().writeTo(body);
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(null, "")).build();
        }).build();
        ScheduleApi api = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ScheduleApi.class);

        api.deleteSchedule(new DeleteScheduleRequest("s-1", "G123", "cam")).execute();

        assertEquals("DELETE", sent.get(0).method());
        assertEquals("/DeleteSchedule", sent.get(0).url().encodedPath());
        // Both sides are parsed into JSON trees before the comparison, so the field order Gson
        // writes in does not matter.
        assertEquals(new JsonParser().parse("{\"scheduleId\":\"s-1\",\"dsn\":\"G123\",\"deviceType\":\"cam\"}"),
                new JsonParser().parse(body.readUtf8()));
    }
}
