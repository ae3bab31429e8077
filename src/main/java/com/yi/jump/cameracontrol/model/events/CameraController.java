/*
 * Singleton front for the camera's JSON command protocol. Each request method builds a
 * CameraMessage from a command number, the session token and key/value params, then queues it on
 * the MessageDispatcher, whose CameraWorker sends one message at a time. Replies return through
 * onReply, which updates the session state and the settings cache before the caller's callback
 * runs. Session state is split between sessionId here and the static
 * MessageDispatcher.sessionActive flag. startSession must come first so that later requests carry
 * a real token.
 */
package com.yi.jump.cameracontrol.model.events;

import android.text.TextUtils;

import com.yi.jump.cameracontrol.model.error.CameraStopSessionEvent;
import com.yi.jump.cameracontrol.model.error.RegisterSyncEvent;
import com.yi.jump.main.lib.util.AppLog;
import com.yi.jump.main.lib.util.PrefsHelper;
import com.yi.jump.settings.model.option.SettingOption;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The link to the master camera: one session over the dispatcher's TCP worker, and the cache of
 * the camera's settings that every screen reads.
 */
public class CameraController implements ResponseHandler {
    /** Preference keys of the camera's address; the default host is the rig's own access point. */
    public static final String HOST_KEY = "camera_host";
    public static final String PORT_KEY = "camera_port";
    public static final String DEFAULT_HOST = "192.168.42.1";
    public static final int DEFAULT_PORT = 7878;
    /** The camera's web server port, when it is not the standard one. */
    public static final String HTTP_PORT_KEY = "camera_http_port";

    /**
     * Command ids that the worker compares with a reply's msg_id; onReply treats SESSION_START
     * specially.
     */
    static final int SESSION_START = 257;
    static final int REBOOT = 16777252;
    static final int RECONNECT = 16777247;
    static final int WIFI_RESTART = 16777243;

    /**
     * Created lazily by getInstance; CameraWorker also reaches the controller this way to report
     * replies and link loss.
     */
    private static CameraController instance;

    /**
     * -1 means no session, and send then puts token 0 into each message.
     */
    int sessionId = -1;
    // The cache of current settings, kept as the params of one message.
    final CameraMessage settings = new CameraMessage();
    /**
     * Built with this controller; its queue, ready flag and current message are shared with
     * CameraWorker and CameraReader.
     */
    final MessageDispatcher dispatcher = new MessageDispatcher(this);
    private final JsonNotificationHandler notificationHandler = new JsonNotificationHandler(this);
    private MessageCallback statusCallback;
    private String status;
    private String lastMedia;
    /**
     * Private, so only setCapturing writes it; volatile makes the write visible to every thread.
     */
    private volatile boolean capturing;

    /**
     * synchronized, so threads racing on first use still share one instance.
     */
    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    public static String getHost() {
        String host = PrefsHelper.getInstance().getString(HOST_KEY);
        // Both an unset key and an empty string fall back to DEFAULT_HOST, so clearing the
        // preference restores the default.
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }

    /** The camera's web server: its host, with the port when one is configured. */
    public static String getHttpHost() {
        int port = PrefsHelper.getInstance().getInt(HTTP_PORT_KEY, 80);
        return port == 80 ? getHost() : getHost() + ":" + port;
    }

    /** Fills the cache from the "param" array of command 3: one object per setting. */
    public static void initSettings(JSONArray param) {
        // A missing array leaves the cache untouched, and entries that are not objects are skipped
        // below.
        if (param == null) {
            return;
        }
        for (int i = 0; i < param.length(); i++) {
            JSONObject item = param.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Writes go to the singleton whatever the caller; optString turns non-string
                // values into text, e.g. the number 3 becomes "3".
                getInstance().putSetting(key, item.optString(key));
            }
        }
    }

    /** A setting the camera reports as changed: cached, then announced to the settings screens. */
    static void applySetting(CameraController controller, String key, String value) {
        // changed is taken before the write; getSetting gives "" for an unknown key, so a first
        // report counts as changed unless its value is empty.
        boolean changed = !controller.getSetting(key).equals(value);
        controller.putSetting(key, value);
        // Posted on every report, changed or not, so listeners also see repeated values.
        EventBus.getDefault().post(new SettingOption(key, value, changed));
    }

    /** Opens the session: starts the worker on the configured host and asks for a token. */
    public void startSession(MessageCallback callback) {
        // The worker starts before the request is queued; while sessionId is -1 the SESSION_START
        // message carries token 0.
        dispatcher.startWorker(getHost(), PrefsHelper.getInstance().getInt(PORT_KEY, DEFAULT_PORT));
        send(SESSION_START, callback);
    }

    public boolean isConnected() {
        // The flag is set by onReply when SESSION_START succeeds and cleared by endSession.
        return MessageDispatcher.sessionActive;
    }

    /** Ends the session on the app's side and tells every screen, without asking to reconnect. */
    public void disconnect() {
        endSession(false);
    }

    /** The link broke while a session was open: screens show the lost state and offer reconnecting. */
    void onConnectionLost() {
        // Guarded, so a link loss with no open session posts no event and leaves the dispatcher as
        // it is.
        if (MessageDispatcher.sessionActive) {
            endSession(true);
        }
    }

    private void endSession(boolean lost) {
        // Read before clearing, so only the call that ends an active session posts
        // CameraStopSessionEvent; a repeat call finds the flag false.
        boolean wasStarted = MessageDispatcher.sessionActive;
        MessageDispatcher.sessionActive = false;
        sessionId = -1;
        dispatcher.stopHeartbeat();
        dispatcher.clearQueue();
        dispatcher.setSuspended(false);
        if (wasStarted) {
            EventBus.getDefault().post(new CameraStopSessionEvent(lost));
        }
    }

    /** Wi-Fi went away: the worker stops and the session counts as lost. */
    public void setSuspended(boolean suspended) {
        // Resuming only lifts the dispatcher's suspension; opening a new session still takes
        // startSession.
        dispatcher.setSuspended(suspended);
        if (suspended) {
            onConnectionLost();
        }
    }

    /** Called by the worker for each reply to a request, before the request's own callback. */
    void onReply(CameraMessage message, JSONObject reply) {
        // rval defaults to 0, so a reply without it counts as success; any negative value fails
        // the request and skips every cache and session update below.
        int rval = reply.optInt("rval", 0);
        MessageCallback callback = message.getCallback();
        if (rval < 0) {
            if (callback != null) {
                callback.onFailure(message, reply);
            }
            return;
        }
        if (message.getCommand() == SESSION_START) {
            // The reply's param becomes the token that send puts into every later message; a reply
            // without param gives token 0.
            sessionId = reply.optInt("param", 0);
            MessageDispatcher.sessionActive = true;
            dispatcher.startHeartbeat();
            EventBus.getDefault().post(new RegisterSyncEvent());
        } else if (message.getCommand() == 2) {
            // For command 2 the cache takes the values from the request, not the reply, e.g.
            // setSetting("system_mode", v) caches exactly that pair once the camera accepts it.
            putSetting(String.valueOf(message.getParam("type")), String.valueOf(message.getParam("param")));
        } else if (message.getCommand() == 1 && reply.has("type")) {
            // For command 1 the value is cached only when the reply names its type, stored under
            // that returned name.
            putSetting(reply.optString("type"), reply.optString("param"));
        }
        // The cache is updated before the callback, so a callback that calls getSetting already
        // sees the new value.
        if (callback != null) {
            callback.onSuccess(message, reply);
        }
    }

    /** Notifications from the camera become broadcasts. */
    @Override
    public void handle(JSONObject notification) {
        notificationHandler.handle(notification);
    }

    private void send(int command, MessageCallback callback, Object... params) {
        CameraMessage message = new CameraMessage(command, callback);
        // Every message carries the token first, e.g. sessionId 5 gives token 5 and no session
        // gives 0.
        message.putParam("token", sessionId == -1 ? 0 : sessionId);
        // The varargs are key/value pairs, e.g. ("type", k, "param", v) adds two params; an odd
        // trailing key is dropped, and a key that is not a String makes the cast throw.
        for (int i = 0; i + 1 < params.length; i += 2) {
            message.putParam((String) params[i], params[i + 1]);
        }
        dispatcher.dispatch(message);
    }

    public String getSetting(String key) {
        Object value = settings.getParam(key);
        // Unknown keys read as "" rather than null, so callers can call equals or isEmpty on the
        // result directly.
        return value == null ? "" : String.valueOf(value);
    }

    /** Writes the cache only; setSetting sends a value to the camera. */
    public void putSetting(String key, String value) {
        settings.putParam(key, value);
    }

    public void setSetting(String key, String value, MessageCallback callback) {
        // Only queues the request; the cache changes in onReply, and only when the camera accepts.
        send(2, callback, "type", key, "param", value);
    }

    public void querySetting(String key, MessageCallback callback) {
        send(1, callback, "type", key);
    }

    /** Asks for the options of a setting (command 9). */
    public void requestSetting(String key, MessageCallback callback) {
        // Unlike commands 1 and 2, the key goes under "param", and onReply caches nothing for this
        // command.
        send(9, callback, "param", key);
    }

    public void getAllCurrentSetting(MessageCallback callback) {
        // onReply caches nothing for command 3; initSettings is what fills the cache from such a
        // param array.
        send(3, callback);
    }

    /** Reloads every setting from the camera. */
    public void refresh() {
        // run is called directly, so the task runs on the caller's thread.
        new SettingsSyncTask(this).run();
    }

    /** EV only applies while the photo shutter is automatic. */
    public boolean isEvEnabled() {
        String shutter = getSetting("iq_photo_shutter");
        // An unset shutter counts as automatic, and "auto" matches in any case, e.g. "AUTO".
        return TextUtils.isEmpty(shutter) || "auto".equalsIgnoreCase(shutter);
    }

    void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public void startRecord(MessageCallback callback) {
        send(513, callback);
    }

    public void stopRecord(MessageCallback callback) {
        send(514, callback);
    }

    /** Asks for the running record time (515) on behalf of the given controller. */
    public void queryRecordTime(MessageCallback callback) {
        send(515, callback);
    }

    public void capturePhoto(String quality, MessageCallback callback) {
        send(16777220, callback, "param", quality);
    }

    public void setQualitySetting(String quality, MessageCallback callback) {
        send(16777228, callback, "param", quality);
    }

    /** Sync of the rig's settings to one camera, or to all with -1. */
    public void sync(MessageCallback callback, int cameraId) {
        send(16777248, callback, "param", cameraId);
    }

    /** Formats one camera's card, all with 0, or the controller's own card too with -2. */
    public void formatSdCard(MessageCallback callback, int cameraId) {
        send(16777249, callback, "param", cameraId);
    }

    public void startPreview(MessageCallback callback, int cameraId) {
        send(16777250, callback, "param", cameraId);
    }

    public void closePreview(MessageCallback callback, int cameraId) {
        send(16777251, callback, "param", cameraId);
    }

    public void shutDown(MessageCallback callback) {
        send(16777253, callback);
    }

    public void reboot(MessageCallback callback) {
        send(REBOOT, callback);
    }

    public void reconnect(MessageCallback callback) {
        send(RECONNECT, callback);
    }

    /** Restarts the rig's Wi-Fi so that a new name or password applies. */
    public void restartWifi(MessageCallback callback) {
        send(WIFI_RESTART, callback);
    }

    public void queryCameraStatus(int cameraId, MessageCallback callback) {
        send(16777256, callback, "param", cameraId);
    }

    /** Registers a status tile: it is asked for battery (13) and temperature (16777254) now. */
    public void addCallback(MessageCallback callback) {
        // Only one status callback is kept, so a later call replaces it; both requests share this
        // callback, which therefore gets two replies.
        statusCallback = callback;
        send(13, callback);
        send(16777254, callback);
    }

    public void removeCallback(MessageCallback callback) {
        // Compared by identity, so a stale tile removing itself does not clear a newer
        // registration.
        if (statusCallback == callback) {
            statusCallback = null;
        }
    }

    public void setStatusCallback(MessageCallback callback) {
        statusCallback = callback;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLastMedia(String path) {
        lastMedia = path;
    }

    public void onFeedbackSent() {
        AppLog.debug("debug_feedback", "feedback sent for session " + sessionId);
    }
}
