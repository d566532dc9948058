package run;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/**
 * The program's start here: the app comes up under Robolectric with the stand-in server, then
 * each line of the calls file (-Dcalls, default calls.txt) is played as the game's script would
 * call the bridge: "class method args...", a class without a package being ObraRenUnityHelper.
 * Each callback the game receives is printed decoded, and each activity the app starts is run
 * (another app's or a chooser is only printed).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * Group 1 is the quoted text inside SDKCallBack("..."), and it may not contain a quote;
     * printCallbacks decodes it from Base64.
     */
    private static final Pattern CALLBACK = Pattern.compile("SDKCallBack\\(\"([^\"]*)\"\\)");

    /**
     * Count of JsBridge log entries already printed. It indexes the tag's log list, which only
     * grows during the test.
     */
    private int seen;

    @Test
    public void play() throws Exception {
        StubServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("app started");
        runStartedActivities();
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")));
        for (String line : lines) {
            // Only a # in the first column marks a comment; an indented # line is played as a
            // call.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.trim().split("\\s+");
            // For example, "ObraRenUnityHelper m a """ calls
            // org.cocos2dx.javascript.utils.ObraRenUnityHelper.m with "a" and "". A line needs at
            // least a class and a method, or copyOfRange throws.
            String className = words[0].contains(".") ? words[0] : "org.cocos2dx.javascript.utils." + words[0];
            String[] args = Arrays.copyOfRange(words, 2, words.length);
            for (int i = 0; i < args.length; i++) {
                // Splitting on whitespace never yields an empty word, so "" is the only way to
                // pass an empty argument, and no argument can contain a space.
                args[i] = "\"\"".equals(args[i]) ? "" : args[i];
            }
            System.out.println("> " + line.trim());
            // The receiver is null, so only static methods can be played. A void method returns
            // null and prints no "returns" line.
            Object result = find(Class.forName(className), words[1], args.length).invoke(null, (Object[]) args);
            if (result != null) {
                System.out.println("  returns " + result);
            }
            printCallbacks();
            runStartedActivities();
        }
    }

    private static void runStartedActivities() throws Exception {
        ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            // A chooser carries its target in EXTRA_INTENT, so the target is printed in place of
            // the chooser.
            Intent shown = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("  starts " + (shown.getComponent() != null ? shown.getComponent().getClassName() : shown.getAction())
                    + (shown.getData() != null ? " " + Uri.decode(shown.getData().toString()) : "")
                    + (shown.getExtras() != null ? " " + shown.getExtras() : ""));
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                continue;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Each pass advances the main looper 50 ms and also sleeps 50 ms, which gives other
            // threads real time to work. After 200 passes the activity is reported as open and
            // left running.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            System.out.println("  " + type.getSimpleName() + (activity.isFinishing() ? " finished" : " is open"));
        }
    }

    private static Method find(Class<?> type, String name, int count) {
        // Matches on name, parameter count and all-String parameters. getMethods has no set order,
        // so if two methods match, either may be chosen.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + count + " arguments");
    }

    /**
     * Runs the main thread until callbacks arrive and a second passes without more, or three
     * seconds pass without any, and prints what came.
     */
    private void printCallbacks() throws InterruptedException {
        int start = seen;
        for (int i = 0, quiet = 0; i < 60 && quiet < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JsBridge");
            // quiet counts up only after something has arrived in this call. For example, with a
            // callback on pass 3, passes 4 to 23 raise quiet to 20 and the loop ends. With none at
            // all, it ends after 60 passes.
            quiet = logs.size() > seen ? 0 : seen > start ? quiet + 1 : quiet;
            for (ShadowLog.LogItem item : logs.subList(seen, logs.size())) {
                Matcher matcher = CALLBACK.matcher(item.msg);
                // Entries without the pattern print as they are; Base64.decode throws on text that
                // is not valid Base64.
                String text = matcher.find() ? new String(Base64.decode(matcher.group(1), Base64.NO_WRAP), StandardCharsets.UTF_8) : item.msg;
                System.out.println("  callback " + text);
            }
            seen = logs.size();
            Thread.sleep(50);
        }
    }
}
