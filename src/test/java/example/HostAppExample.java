package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;
import api.internal.ConnectionCallbacks;
import api.internal.LifecycleFragment;
import api.internal.NonGmsServiceBrokerClient;
import api.internal.OnConnectionFailedListener;
import app.api.Api;
import app.api.GoogleApi;
import app.audio.AudioRecorder;
import app.envelope.CryptoSession;
import app.envelope.Letter;
import app.envelope.Packet;
import app.locale.LocalePlugin;
import app.openinstall.InstallSdk;
import app.push.ResultTasksTest;
import app.push.handler.ScheduleNotificationHandler;
import app.push.strategy.AliasStrategy;
import app.push.strategy.PushRegisterStrategy;
import app.push2.BaseConnection;
import app.push2.BasicProtocol;
import app.push2.ClientReportHelper;
import app.push2.ConnectionConfiguration;
import app.push2.ConnectionInfo;
import app.push2.DbCleanTask;
import app.push2.DbConfig;
import app.push2.DbHelper;
import app.push2.DbJobManager;
import app.push2.DotManager;
import app.push2.Event;
import app.push2.EventDispatcher;
import app.push2.EventSink;
import app.push2.HostRegistry;
import app.push2.HttpResponse;
import app.push2.HttpUtils;
import app.push2.JobScheduler;
import app.push2.ListMessage;
import app.push2.MessageType;
import app.push2.NotificationFlags;
import app.push2.PacketExtension;
import app.push2.Param;
import app.push2.PowerStatsController;
import app.push2.PowerStatsSP;
import app.push2.PushActionNotification;
import app.push2.PushBlob;
import app.push2.PushEventReporter;
import app.push2.PushHandlerRouter;
import app.push2.PushMetaInfo;
import app.push2.PushStats;
import app.push2.ReportQueue;
import app.push2.RequestSender;
import app.push2.StatsKey;
import app.push2.StatsListener2;
import app.push2.StatsManager;
import app.push2.ThriftSerializer;
import app.push2.TinyDataManager;
import app.report.ReportManager;
import app.stats2.ReportConfig;
import app.tasks.PushClient;
import app.tasks.ResultCallback;
import app.tasks.ServiceUtils;
import app.valnotix.Lifecycle;
import basetypes.Unit;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.OooO0OO_2;
import com.google.android.gms.common.internal.OooO0O0_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.xiaomi.mipush.sdk.PushRegistrar;
import com.xiaomi.mipush.sdk.PushServiceClient;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.o00000OO_2;
import com.xiaomi.push.service.o00_2;
import com.xiaomi.push.service.o0O0O00_2;
import common.ClientSettings;
import common.TelemetryOptions;
import config.StrategyConfig;
import coroutine.context.ContextBuildersKt;
import coroutine.context.CoroutineScope;
import coroutine.context.CoroutineStart;
import coroutine.context.Job;
import coroutine.context.JobHelpersKt;
import coroutinecore.CoroutineContext;
import io.flutter.embedding.engine.systemchannels.LocalizationChannel;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import localserver.LocalHttpServer;
import net.HttpClient;
import options.PushHandlerConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;
import push.client.PushClientManager;
import push.client.PushClientManagerTest;
import push.client.RegisterTest;
import pushapi.PushApiServer;
import pushserver.PushServer;
import pushservice.VendorPushService;
import scheduler.ScheduledExecutorProvider;
import sequence.Sequence;
import sequence.SequencesKt;
import standin.AttributionServer;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;
import telemetry.internal.TelemetryClient;
import telemetryservice.DeviceTelemetryService;
import text.StringsKt;
import util.PushIdStore;
import xmsf.SystemPushApp;

/**
 * Plays the host app under Robolectric and prints what the library's entry points return.
 * Run alone with: mvn -B test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() {
        // Task API: a result set on a source, chained into a new Task on the main thread.
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Task<Integer> length = source.getTask().continueWith(TaskExecutors.mainThreadExecutor, s -> {
            TaskCompletionSource<Integer> inner = new TaskCompletionSource<>();
            inner.setResult(s.length());
            return inner.getTask();
        });
        source.setResult("hello, host");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tasks: result=" + source.getTask().getResult() + " continued=" + length.getResult());
    }

    @Test
    public void pushToken() throws Exception {
        // Push client: the app asks the vendor push service (stand-in in stubs/) for its token.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(ServiceUtils.PUSH_SERVICE_PACKAGE, "PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager())
                .addIntentFilterForService(service, new IntentFilter(ServiceUtils.PUSH_SERVICE_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                ServiceUtils.serviceIntent(), service, new VendorPushService());
        List<String> outcome = new ArrayList<>();
        PushClient.getInstance().init(app, false);
        PushClient.getInstance().getToken(new ResultCallback<String>() {
            public void onSuccess(String token) {
                outcome.add("token=" + token);
            }

            public void onFailure(int errorCode, String errorMsg) {
                outcome.add("error " + errorCode + ": " + errorMsg);
            }
        });
        RegisterTest.await(() -> !outcome.isEmpty());
        System.out.println("push: serviceAvailable=" + PushClient.getInstance().isServiceAvailable()
                + " " + outcome);
    }

    @Test
    public void helpers() throws Exception {
        // Helper facades: a lazy sequence filtered and joined, and a string split with its default mask.
        Sequence powers = SequencesKt.generateSequence(1, x -> (Integer) x < 500 ? (Integer) x * 2 : null);
        Sequence oddPowers = SequencesKt.filterNot(powers, x -> (Integer) x % 3 == 1);
        System.out.println("helpers: " + SequencesKt.joinToString(oddPowers, " ", "[", "]", 4, "...", null, 0, null)
                + " split=" + StringsKt.split("a,b;c", new char[] {',', ';'}, false, 2, 4, null));
    }

    @Test
    public void coroutines() {
        // Coroutine facades: blocks started as child jobs of a scope, then the scope's job cancelled.
        Job root = new Job(null);
        CoroutineScope scope = new CoroutineScope(new CoroutineContext(root, Runnable::run));
        StringBuilder ran = new StringBuilder();
        Job now = ContextBuildersKt.withContext(scope, CoroutineContext.EMPTY, CoroutineStart.DEFAULT, (s, c) -> ran.append("block"));
        Job lazy = ContextBuildersKt.withContext(scope, CoroutineContext.EMPTY, CoroutineStart.LAZY, (s, c) -> Unit.INSTANCE);
        JobHelpersKt.cancelJob(scope.getCoroutineContext(), null);
        System.out.println("coroutines: ran=" + ran + " completed=" + now.isCompleted() + " lazy cancelled=" + lazy.isCancelled()
                + " root active=" + root.isActive());
    }

    @Test
    public void lifecycleCallbacks() {
        // Client layer: a tagged callback follows its activity through LifecycleFragment.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        LifecycleFragment.getFragment(activity.get()).addCallback("example", new LifecycleCallback() {
            @Override public void onStop() { System.out.println("lifecycle: callback stopped"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        activity.pause().stop();
    }

    @Test
    public void pushHttpClient() throws Exception {
        // Push client foundation: a POST through HttpUtils to the local HTTP server stand-in.
        try (LocalHttpServer server = new LocalHttpServer()) {
            HttpResponse response = HttpUtils.request(RuntimeEnvironment.getApplication(), server.url("/hello"), "POST", null, "hi");
            System.out.println("push2: status=" + response.statusCode + " echoed=" + response.body.trim().replace('\n', '|'));
        }
    }

    @Test
    public void pushHostFallback() throws Exception {
        // Push client: a GET through the hosts the registry keeps for its host, each try weighed and stored.
        Application app = RuntimeEnvironment.getApplication();
        HttpUtils.init(app);
        try (LocalHttpServer server = new LocalHttpServer()) {
            HostRegistry.getInstance().updateHost(server.url("/"), true);
            String answer = RequestSender.requestUrl(app, server.url("/config"), List.of(new Param("v", "1")));
            System.out.println("push2 hosts: answer=" + answer.trim() + " stored=" + app.getSharedPreferences("host_registry", 0).getAll());
        }
    }

    @Test
    public void envelope() {
        // Small utilities: a letter packed into a length-prefixed packet (body gzip-encoded) and parsed back.
        CryptoSession session = new CryptoSession(false);
        Packet packet = session.buildPacket(new Letter("{\"type\":1}", "{\"msg\":\"hi\"}"), true, null);
        System.out.println("envelope: " + packet.getData().length + " bytes, encoded=" + packet.isEncrypted()
                + " parsed=" + session.parseLetter(packet, null));
    }

    @Test
    public void pushStrategies() throws Exception {
        // Push strategies: register a push id with the push API server stand-in, ask again, then
        // subscribe an alias for it.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
        try (PushApiServer server = new PushApiServer(86400)) {
            server.addApp("demo-app", "demo-key");
            StrategyConfig config = new StrategyConfig(server.baseUrl());
            PushRegisterStrategy register = new PushRegisterStrategy(app, "demo-app", "demo-key", config, exec);
            register.process();
            register.process();
            exec.submit(() -> { }).get();
            AliasStrategy alias = new AliasStrategy(app, "demo-app", "demo-key", PushIdStore.getPushId(app, null), config, exec);
            alias.setChildType(0);
            alias.setStrategyParams("demo-user");
            alias.process();
            exec.submit(() -> { }).get();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                System.out.println("strategies: " + intent.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS));
            }
        } finally {
            exec.shutdown();
        }
    }

    @Test
    public void pushRecords() throws Exception {
        // Record layer: a push meta info to bytes and back through NotificationFlags.
        PushMetaInfo meta = new PushMetaInfo().setId("message-7");
        meta.setMessageTsIsSet(true);
        meta.putToExtra("channel_id", "news");
        byte[] bytes = NotificationFlags.serialize(meta);
        PushMetaInfo copy = new PushMetaInfo();
        NotificationFlags.deserialize(copy, bytes);
        System.out.println("records: " + bytes.length + " bytes -> " + copy + " equal=" + copy.equals(meta));
    }

    @Test
    public void installAttribution() throws Exception {
        // Install attribution against the stand-in server: init, install id, install parameters.
        try (AttributionServer server = new AttributionServer()) {
            System.setProperty(Lifecycle.SERVER_PROPERTY, server.url());
            InstallSdk.init(RuntimeEnvironment.getApplication(), "demokey", null);
            RegisterTest.await(() -> InstallSdk.getInstallId() != null);
            server.setInstallParams(InstallSdk.getInstallId(), "spring-campaign", "{\"invitedBy\":\"u42\"}");
            CountDownLatch done = new CountDownLatch(1);
            InstallSdk.getInstall((data, error) -> {
                System.out.println("install: id=" + InstallSdk.getInstallId() + " data=" + data + " error=" + error);
                done.countDown();
            }, 10);
            done.await(20, TimeUnit.SECONDS);
        }
    }

    @Test
    public void apiCallOnBoundService() throws Exception {
        // Connection engine: a GoogleApi call waits for its plain service to bind, then runs on it.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName echo = new ComponentName("com.example.echo", "EchoService");
        shadowOf(app).setComponentNameAndServiceForBindService(echo, new Binder());
        Api<Api.ApiOptions> api = new Api<>("Echo.API", new Api.ClientBuilder<NonGmsServiceBrokerClient, Api.ApiOptions>() {
            @Override public NonGmsServiceBrokerClient buildClient(Context context, Looper looper, ClientSettings settings,
                    Api.ApiOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
                return new NonGmsServiceBrokerClient(context, looper, null, null, echo, callbacks, listener);
            }
        }, new Api.ClientKey<>());
        Task<String> call = new GoogleApi<>(app, api, null, GoogleApi.Settings.DEFAULT_SETTINGS).doWrite(
                OooO0OO_2.<NonGmsServiceBrokerClient, String>OooO00o()
                        .OooO0O0((client, source) -> source.setResult("ran on " + client.getRemoteServiceName())).OooO00o());
        RegisterTest.await(call::isComplete);
        System.out.println("engine: " + call.getResult());
    }

    @Test
    public void telemetry() throws Exception {
        // Client telemetry: the data goes through the engine to the telemetry service (stand-in in stubs/).
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo services = new PackageInfo();
        services.packageName = OooO0O0_2.SERVICES_PACKAGE;
        services.setLongVersionCode(203400000);
        shadowOf(app.getPackageManager()).installPackage(services);
        DeviceTelemetryService service = new DeviceTelemetryService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.common.telemetry.service.START").setPackage(OooO0O0_2.SERVICES_PACKAGE),
                new ComponentName(OooO0O0_2.SERVICES_PACKAGE, "TelemetryService"), service);
        Task<Void> sent = new TelemetryClient(app, new TelemetryOptions()).sendTelemetryData(new TelemetryData("Echo.write", 0, 12L));
        RegisterTest.await(sent::isComplete);
        System.out.println("telemetry: sent=" + sent.isSuccessful() + " service received " + service.received);
    }

    @Test
    public void audio() throws Exception {
        // Robolectric's microphone, giving silence in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(size * 62500L);
                return size;
            }
        });
        LinkedBlockingQueue<String> done = new LinkedBlockingQueue<>();
        AudioRecorder recorder = AudioRecorder.create(AudioRecorder.SampleRate.F_8000);
        recorder.startRecording(new AudioRecorder.RecordingCallback() {
            public void onLevel(double db) { }
            public void onError(int errorCode) { done.add("error " + errorCode); }
            public void onStart() { }
            public String getFilePath() { return "/tmp/take" + System.nanoTime(); }
            public void onRecordingFinished(File f, Double s) { done.add(f + " " + f.length() + " B " + s + " s"); }
        });
        Thread.sleep(500);
        recorder.stopRecording();
        System.out.println("audio: recorded " + done.take());
    }

    @Test
    public void locale() {
        LocalizationChannel channel = new LocalizationChannel();
        LocalePlugin plugin = new LocalePlugin(RuntimeEnvironment.getApplication(), channel);
        System.out.println("locale: greeting de=" + channel.getStringResource("greeting", "de")
                + " resolved=" + plugin.resolveLocale(List.of(Locale.ITALIAN, Locale.US)));
    }

    @Test
    public void pushFrames() {
        // Push frame format: a stanza packed into a ciphered blob, and a proto message round trip.
        app.push2.Packet message = new app.push2.Packet() {
            public String getElementName() { return "message"; }
        };
        message.setChannelId("5");
        message.addExtension(new PacketExtension("body", "urn:example", "hi & bye"));
        PushBlob blob = PushBlob.fromMessage(message, "secret");
        ListMessage list = ListMessage.parseFrom(new ListMessage().setCount(3).addItem("a").toByteArray());
        System.out.println("push2 frame: " + blob + " length=" + blob.getLength() + " payload="
                + new String(blob.encryptPayload("secret"), StandardCharsets.UTF_8) + " list=" + list.getCount() + list.getItems());
    }

    @Test
    public void pushMessageDbPruning() throws Exception {
        // Push client: the app's message database pruned (status-2 rows deleted) once past DbConfig.maxDbSize.
        Application app = RuntimeEnvironment.getApplication();
        String path = app.getDatabasePath("messages.db").getAbsolutePath();
        DbHelper db = new DbHelper(app, path, 1) {
            public String getHelperName() { return "message"; }
            public void onCreate(SQLiteDatabase d) { d.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY, status INTEGER)"); }
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) { }
        };
        for (int status : new int[] {0, 2, 2, 1}) {
            db.getWritableDatabase().execSQL("INSERT INTO message (status) VALUES (?)", new Object[] {status});
        }
        DbJobManager manager = DbJobManager.getInstance(app);
        manager.register(path, db);
        long limit = DbConfig.maxDbSize;
        DbConfig.maxDbSize = 0;
        new DbCleanTask(path, new WeakReference<>(app)).run();
        DbConfig.maxDbSize = limit;
        for (int i = 0; i < 3; i++) { // delete, count, query: each step queues the next
            CountDownLatch step = new CountDownLatch(1);
            manager.submit(step::countDown);
            step.await(10, TimeUnit.SECONDS);
        }
        System.out.println("push2 db: rows left=" + DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "message"));
    }

    @Test
    public void pushClientState() {
        // Push client core: initialize against an installed push app, then keep tags.
        Application app = RuntimeEnvironment.getApplication();
        PushClientManagerTest.installPushApp(app, 1230);
        PushClientManager.getInstance().initialize(app);
        PushClientManager.getInstance().setTags(List.of("news"));
        System.out.println("push client: support=" + PushClientManager.getInstance().checkSupport()
                + " tags=" + app.getSharedPreferences(PushClientManagerTest.PREFS, 0).getString("APP_TAGS", null));
    }

    @Test
    public void pushNotificationFlags() {
        // Push client: notification-settings bits of the host app and of a channel.
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        System.out.println("notification flags: app=" + NotificationFlags.getNotificationFlags(app, pkg) + " channel="
                + NotificationFlags.getChannelFlags(app, pkg, new NotificationChannel("news", "News", 4)));
    }

    @Test
    public void pushMessages() throws Exception {
        // Push messages: a scheduled message handed to the app, its receipt sent to the report server.
        Application app = RuntimeEnvironment.getApplication();
        try (PushApiServer server = new PushApiServer(86400)) {
            System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
            MessageV3 message = new MessageV3();
            message.setUploadDataPackageName(app.getPackageName());
            message.setTaskId("task-1");
            new ScheduleNotificationHandler(app, new PushHandlerConfig(m -> System.out.println("messages: got " + m.getTaskId())))
                    .process(new Intent("com.meizu.flyme.push.intent.MESSAGE").putExtra("message_type", "schedule_notification")
                            .putExtra("extra_app_push_schedule_notification_message", message));
            ScheduledExecutorProvider.getExecutor().submit(() -> { }).get();
            System.out.println("messages: receipts " + server.reports("receipt"));
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
        }
    }

    @Test
    public void clientReports() throws Exception {
        // Client reports: push events queued, flushed to a file at 10, uploaded as client-upload items to the sender.
        Application app = RuntimeEnvironment.getApplication();
        List<String> uploaded = new ArrayList<>();
        CountDownLatch all = new CountDownLatch(10);
        ClientReportHelper.setSender((c, item) -> { uploaded.add(item.name + " " + item.data); all.countDown(); });
        ClientReportHelper.uploadWithConfig(app, ReportConfig.builder().setEventUploadOpen(true).build(app));
        for (int i = 0; i < 10; i++) {
            PushEventReporter.getInstance(app).reportClicked("app-1", "E100000", "msg-" + i, "opened");
        }
        ReportManager.getInstance(app).uploadEvents();
        all.await(10, TimeUnit.SECONDS);
        System.out.println("reports: uploaded=" + uploaded.size() + " first=" + uploaded.get(0));
    }

    @Test
    public void pushAwake() throws Exception {
        // Push client: a wake message routed to a service of another app, the outcome reported to the listener.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName("com.example.target", "com.example.target.WakeService"));
        CountDownLatch reported = new CountDownLatch(1);
        PushHandlerRouter router = PushHandlerRouter.getInstance(app);
        router.init("app-1", "alias", 1, new StatsListener2() {
            public void onEvent(Context c, HashMap<String, String> map) { System.out.println("awake: reported " + map); reported.countDown(); }
            public void onPerf(Context c, HashMap<String, String> map) { }
            public void onCount(Context c, HashMap<String, String> map) { }
        });
        router.handleMessage(app, "msg-1", 1, "app-1", "{\"awake_type\":2,\"awake_pkg\":\"com.example.target\","
                + "\"awake_target\":\"com.example.target.WakeService\",\"awake_info\":\"hello\"}");
        reported.await(10, TimeUnit.SECONDS);
        System.out.println("awake: started " + shadowOf(app).getNextStartedService());
    }

    @Test
    public void statsAndTinyData() throws Exception {
        // Stats and tiny data: past the two-day grace, start() collects storage; a tiny-data item reaches the system push app.
        Application app = RuntimeEnvironment.getApplication();
        SystemPushApp pushApp = new SystemPushApp();
        o00_2.setIntake(pushApp);
        app.getSharedPreferences("mipush_extra", 0).edit().putLong("first_try_ts", System.currentTimeMillis() - 3 * 86400000L).commit();
        StatsManager.getInstance(app).start();
        System.out.println("tiny data: sent=" + TinyDataManager.getInstance(app).uploadData("perf", "launch", 120, "cold"));
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            JobScheduler.getInstance(app).postDelayed(done::countDown, 0);
            done.await(10, TimeUnit.SECONDS);
        }
        System.out.println("tiny data: received=" + pushApp.received().get(0).name + " id=" + pushApp.received().get(0).id
                + "; stats collected=" + app.getSharedPreferences("mipush_stats", 0).getString("collected", null));
        JobScheduler.getInstance(app).reportCode("10050");
    }

    @Test
    public void pushClientRegister() throws Exception {
        // Push client: register with the push app stand-in over its IPC service; the bind reply
        // reaches the host receiver and the token the push app issued is kept.
        Application app = RuntimeEnvironment.getApplication();
        PushClientManagerTest.newManager();
        List<String> calls = new ArrayList<>();
        RegisterTest.hostApp(app, 1260, true, ResultTasksTest.recorder(app, calls));
        List<Integer> results = new CopyOnWriteArrayList<>();
        PushClientManager.getInstance().register(results::add);
        RegisterTest.await(() -> !calls.isEmpty());
        System.out.println("push client register: result=" + results + " listener=" + calls
                + " token=" + PushClientManager.getInstance().getToken());
    }

    @Test
    public void pushService() throws Exception {
        // Push service: started by Android, it connects to the push server (stand-in) of the setting,
        // binds the push channel, sends a notification and hands on what the server pushes.
        try (PushServer server = new PushServer()) {
            System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
            XMPushService service = Robolectric.buildService(XMPushService.class).create().startCommand(0, 1).get();
            o00000OO_2.OooO0O0_2 channel = service.bind(XMPushService.PUSH_CHID, "user-1", "token-1");
            LinkedBlockingQueue<PushBlob> pushed = new LinkedBlockingQueue<>();
            service.addReceiver(new BaseConnection.PacketListener() {
                public void onPacket(app.push2.Packet packet) { }
                public void onBlob(PushBlob blob) { pushed.add(blob); }
            });
            RegisterTest.await(() -> channel.getState() == o00000OO_2.OooO0OO_2.binded);
            PushActionNotification note = new PushActionNotification("n-1", false).setType("bar:click");
            service.send(XMPushService.PUSH_CHID, MessageType.Notification, new ThriftSerializer(new BasicProtocol.Factory()).serialize(note));
            String id = server.push(5, MessageType.Notification, new PushActionNotification("m-1", true).setType("msg"));
            PushBlob blob = pushed.poll(5, TimeUnit.SECONDS);
            RegisterTest.await(() -> !server.notifications.isEmpty());
            System.out.println("push service: connected=" + service.c_4() + " host=" + service.a_11().getHost()
                    + " channel=" + channel.getState() + " server got=" + server.notifications.get(0).type
                    + " pushed " + id + " -> " + blob.getCommand() + "/" + blob.getUserAddress() + " " + blob.encryptPayload("token-1").length + " B");
            System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
        }
    }

    @Test
    public void pushDots() throws Exception {
        // Connection-quality stats: the push service turns its connect and bind into stats, bundled
        // as bytes while the server-set window (here opened as the server's dot switch does) lasts.
        try (PushServer server = new PushServer()) {
            System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
            ReportQueue.getInstance().drainEntries();
            XMPushService service = Robolectric.buildService(XMPushService.class).create().startCommand(0, 1).get();
            service.bind(XMPushService.PUSH_CHID, "user-1", "token-1");
            RegisterTest.await(() -> ReportQueue.getInstance().size() == 2);
            DotManager.getInstance().enableDot(3600);
            byte[] bytes = PushStats.collectStatsBytes();
            ConnectionInfo info = new ConnectionInfo(null, null);
            NotificationFlags.deserialize(info, bytes);
            System.out.println("push dots: " + bytes.length + " B " + info);
            System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
        }
    }

    @Test
    public void powerStats() throws Exception {
        // Power stats: with the switch on, connection events are counted per screen state; the first
        // event with the screen on a day after the period began uploads the period as one event.
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch sent = new CountDownLatch(1);
        EventDispatcher.getInstance().setSink(new EventSink() {
            public void dispatch(Event event) { }
            public void sendEvent(String name, Map<String, Object> params) {
                System.out.println("power stats: " + name + " " + params);
                sent.countDown();
            }
        });
        o0O0O00_2.OooO0Oo(app).put(StatsKey.PowerStatsSwitch.getKey(), "true");
        PowerStatsController.onPing(app);
        PowerStatsController.onPong(app);
        PowerStatsSP.onReceiveMsg(app, System.currentTimeMillis() + 86400000L, true);
        sent.await(10, TimeUnit.SECONDS);
        EventDispatcher.getInstance().setSink(null);
    }

    @Test
    public void pushRegistrar() throws Exception {
        // Push client API: registerApp goes through PushServiceClient and XMPushService (bound in the app's
        // process) to the push server (stand-in), which gives a reg id; the client keeps it.
        try (PushServer server = new PushServer()) {
            System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
            Application host = RuntimeEnvironment.getApplication();
            ReflectionHelpers.setStaticField(PushServiceClient.class, "instance", null);
            XMPushService service = Robolectric.buildService(XMPushService.class).create().get();
            shadowOf(host).setComponentNameAndServiceForBindService(new ComponentName(host, XMPushService.class), service.onBind(new Intent()));
            PushRegistrar.registerApp(host, "1000001", "app-token-1");
            RegisterTest.await(() -> PushRegistrar.getPushToken(host) != null);
            System.out.println("push registrar: server got " + server.requests.get(0) + " -> reg id "
                    + PushRegistrar.getPushToken(host) + " connected=" + PushRegistrar.isPushConnected(host));
            PushRegistrar.setAlias(host, "alias-1", null);
            PushRegistrar.subscribeTopic(host, "news", null);
            RegisterTest.await(() -> !PushRegistrar.getTopicList(host).isEmpty() && !PushRegistrar.getAliasList(host).isEmpty());
            System.out.println("push registrar: aliases " + PushRegistrar.getAliasList(host) + " topics "
                    + PushRegistrar.getTopicList(host) + "; server: " + server.aliases + " " + server.topics);
            System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
        }
    }
}
