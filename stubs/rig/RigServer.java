/*
 * Stand-in for the camera rig (a device, not rebuilt): a master camera with 16 slaves, reached
 * over TCP on 127.0.0.1 with the JSON messages the app sends. It hands out session tokens, keeps
 * the settings it is given, lists options, records, captures and counts photos and videos, refuses
 * what a rig would refuse with a negative rval, sends the rig's notifications, and serves its
 * master logs over HTTP (GET /DCIM/<file>). Run alone: java rig.RigServer [port] [httpPort].
 */
package rig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all rig state in memory and fixes what a real rig would measure. Battery and temperature
 * change only through setBattery and setTemperature. Card space is derived from the photo and
 * video counts. Per-camera errors, firmware and reachability change only through the test hooks. A
 * command is refused only when refuse() has named it, the token does not match, or the recording
 * or mode flags forbid it.
 */
public class RigServer {
    public static final int CAMERA_COUNT = 17;
    static final int ERR_BUSY = -21;
    static final int ERR_UNSUPPORTED = -23;
    static final int ERR_INVALID_PARAMS = -25;
    static final int ERR_INVALID_TOKEN = -4;
    /** How long one camera takes to sync or format. */
    static final long CAMERA_STEP_MS = 100;

    private final ServerSocket server;
    private final ServerSocket httpServer;
    private final Map<String, String> settings = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> options = new HashMap<String, List<String>>();
    private final Map<Integer, Integer> cameraErrors = new HashMap<Integer, Integer>();
    private final Set<Integer> unreachable = new HashSet<Integer>();
    private final Map<Integer, String> cameraFirmware = new HashMap<Integer, String>();
    private final Set<Integer> refusedCommands = new HashSet<Integer>();
    private final List<String> received = new ArrayList<String>();
    private final List<Socket> clients = new ArrayList<Socket>();
    private volatile boolean running = true;
    private boolean settingsMismatch = false;
    private int token = 0;
    private boolean recording = false;
    private long recordStart;
    private int photoCount = 0;
    private int videoCount = 0;
    private int battery = 85;
    private int temperature = 104;

    public RigServer(int port, int httpPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server = new ServerSocket(port, 8, local);
        httpServer = new ServerSocket(httpPort, 8, local);
        String[][] defaults = {
                {"system_mode", "capture"}, {"rec_mode", "record"}, {"model", "Z17"},
                {"sw_version", "Z17_1.3.0"}, {"camera_firmware_version", "1.3.0"}, {"serial_number", "Z17RIG00012345"},
                {"wifi_ssid", "YIJUMP_RIG"}, {"wifi_password", "1234567890"},
                {"iq_photo_shutter", "auto"}, {"iq_photo_iso", "auto"}, {"iq_photo_ev", "0"}, {"iq_photo_wb", "auto"},
                {"photo_flat_color", "off"}, {"photo_size", "12MP (4000x3000 4:3)"},
                {"video_resolution", "1920x1080 30P 16:9"}, {"iq_video_iso", "auto"}, {"iq_video_ev", "0"},
                {"iq_video_wb", "auto"}, {"video_flat_color", "off"},
                {"timelapse_video", "0.5"}, {"timelapse_video_duration", "off"},
                {"timelapse_video_resolution", "1920x1080 30P 16:9"}, {"timelapse_flat_color", "off"},
                {"iq_timelapse_iso", "auto"}, {"iq_timelapse_ev", "0"}, {"iq_timelapse_wb", "auto"},
                {"led_mode", "all enable"}, {"lcd_sleep", "off"}, {"buzzer_volume", "high"},
                {"brightness", "high"}, {"camera_clock", ""}, {"debug_heartbeat_check", "on"},
                {"restore_factory_settings", "off"}, {"photo_count", "0"}, {"video_count", "0"}};
        for (String[] pair : defaults) {
            settings.put(pair[0], pair[1]);
        }
        options.put("iq_photo_iso", Arrays.asList("auto", "100", "200", "400", "800", "1600"));
        options.put("iq_video_iso", Arrays.asList("auto", "400", "1600", "6400"));
        options.put("iq_timelapse_iso", Arrays.asList("auto", "400", "1600", "6400"));
        options.put("iq_photo_wb", Arrays.asList("auto", "native", "3000K", "5500K", "6500K"));
        options.put("iq_video_wb", Arrays.asList("auto", "native", "3000K", "5500K", "6500K"));
        options.put("iq_timelapse_wb", Arrays.asList("auto", "native", "3000K", "5500K", "6500K"));
        options.put("video_resolution", Arrays.asList("3840x2160 30P 16:9", "2560x1920 30P 4:3", "1920x1080 60P 16:9", "1920x1080 30P 16:9"));
        options.put("timelapse_video_resolution", Arrays.asList("3840x2160 30P 16:9", "1920x1080 30P 16:9"));
        options.put("photo_size", Arrays.asList("12MP (4000x3000 4:3)", "8MP (3840x2160 16:9)"));
        options.put("timelapse_video", Arrays.asList("0.5", "1", "2", "5", "10", "30", "60"));
        options.put("timelapse_video_duration", Arrays.asList("off", "20s", "30s", "60s"));
        options.put("buzzer_volume", Arrays.asList("high", "low", "mute"));
        options.put("brightness", Arrays.asList("high", "medium", "low"));
        options.put("led_mode", Arrays.asList("all enable", "all disable"));
        options.put("lcd_sleep", Arrays.asList("on", "off"));
        options.put("system_mode", Arrays.asList("capture", "record"));
        options.put("rec_mode", Arrays.asList("record", "record_timelapse"));
        for (String flat : new String[]{"photo_flat_color", "video_flat_color", "timelapse_flat_color", "debug_heartbeat_check"}) {
            options.put(flat, Arrays.asList("on", "off"));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "RigServer").start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpLoop();
            }
        }, "RigHttp").start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7878;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        RigServer rig = new RigServer(port, httpPort);
        System.out.println("rig on 127.0.0.1:" + rig.getPort() + ", logs on http port " + rig.getHttpPort());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getHttpPort() {
        return httpServer.getLocalPort();
    }

    /** Camera 2..17 starts reporting this error code (0 clears it). */
    public synchronized void setCameraError(int cameraId, int errorCode) {
        if (errorCode == 0) {
            cameraErrors.remove(cameraId);
        } else {
            cameraErrors.put(cameraId, errorCode);
        }
    }

    /** Camera 1..17 reports this firmware version in place of the rig's. */
    public synchronized void setCameraFirmware(int cameraId, String version) {
        cameraFirmware.put(cameraId, version);
    }

    /** The camera no longer answers status queries. */
    public synchronized void setUnreachable(int cameraId) {
        unreachable.add(cameraId);
    }

    /** The cameras' settings no longer agree: shooting is refused (-40) until a sync. */
    public synchronized void setSettingsMismatch(boolean mismatch) {
        settingsMismatch = mismatch;
    }

    /** The rig refuses the command from now on, as a busy rig does. */
    public synchronized void refuse(int command) {
        refusedCommands.add(command);
    }

    /** The rig takes the command again. */
    public synchronized void accept(int command) {
        refusedCommands.remove(command);
    }

    public synchronized String getSetting(String key) {
        return settings.get(key);
    }

    public synchronized int getPhotoCount() {
        return photoCount;
    }

    public synchronized int getVideoCount() {
        return videoCount;
    }

    /** The commands received so far, oldest first. */
    public synchronized List<Integer> getReceivedCommands() {
        List<Integer> commands = new ArrayList<Integer>();
        for (String line : received) {
            commands.add(Integer.parseInt(line.substring(0, line.indexOf(' '))));
        }
        return commands;
    }

    /** The master camera's battery changes; connected apps are told. */
    public void setBattery(int level) throws JSONException {
        synchronized (this) {
            battery = level;
        }
        broadcast(batteryNotification());
    }

    /** The master camera's temperature (Fahrenheit) changes; connected apps are told. */
    public void setTemperature(int fahrenheit) throws JSONException {
        synchronized (this) {
            temperature = fahrenheit;
        }
        broadcast(temperatureNotification());
    }

    /** A camera fails its check, as one does when its card fills or it overheats. */
    public void failCheck(int cameraId, int errorCode) throws JSONException {
        setCameraError(cameraId, errorCode);
        broadcast(cameraNotification("jump_check_failed", cameraId));
    }

    public void stop() {
        running = false;
        try {
            server.close();
            httpServer.close();
        } catch (IOException e) {
            System.err.println("rig: close failed " + e);
        }
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException e) {
                    System.err.println("rig: client close failed " + e);
                }
            }
            clients.clear();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket client = server.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "RigClient").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder pending = new StringBuilder();
            int depth = 0;
            int c;
            // The stream is cut into requests by counting braces. An object is handed on when its
            // closing brace brings the depth back to zero, so several requests may arrive in one
            // read, and one request may arrive across several reads.
            while ((c = in.read()) != -1) {
                char ch = (char) c;
                pending.append(ch);
                if (ch == '{') {
                    depth++;
                } else if (ch == '}' && --depth == 0) {
                    handle(client, new JSONObject(pending.toString().trim()));
                    pending.setLength(0);
                }
            }
        } catch (IOException e) {
            System.err.println("rig: client gone " + e.getMessage());
        } catch (JSONException e) {
            System.err.println("rig: bad json " + e.getMessage());
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
        }
    }

    private void handle(Socket client, JSONObject request) throws IOException, JSONException {
        int command = request.optInt("msg_id");
        List<JSONObject> notifications = new ArrayList<JSONObject>();
        JSONObject reply;
        boolean close = false;
        synchronized (this) {
            received.add(command + " " + request);
            reply = new JSONObject().put("msg_id", command).put("rval", 0);
            // Command 257 is the only one let through without the current token. Each 257 raises
            // the token by one, so a client holding an older token gets ERR_INVALID_TOKEN from
            // then on.
            if (command != 257 && request.optInt("token", -1) != token) {
                reply.put("rval", ERR_INVALID_TOKEN);
            } else if (refusedCommands.contains(command)) {
                reply.put("rval", ERR_BUSY);
            } else {
                close = answer(command, request, reply, notifications);
            }
        }
        send(client, reply);
        for (JSONObject notification : notifications) {
            send(client, notification);
            // The pause applies only to the per-camera notifications of sync (16777248) and format
            // (16777249), and it comes after each send, so the client sees them spaced out.
            if (notification.has("camera_id") && (command == 16777248 || command == 16777249)) {
                pause(CAMERA_STEP_MS);
            }
        }
        if (close) {
            client.close();
        }
    }

    /** Fills the reply and the notifications that follow it; true when the rig goes away after. */
    private boolean answer(int command, JSONObject request, JSONObject reply, List<JSONObject> out)
            throws JSONException {
        String type = request.optString("type");
        String param = request.optString("param");
        switch (command) {
            case 257:
                reply.put("param", ++token).put("model", settings.get("model"));
                out.add(batteryNotification());
                out.add(temperatureNotification());
                out.add(capacityNotification());
                for (int id = 1; id <= CAMERA_COUNT; id++) {
                    out.add(cameraNotification(cameraErrors.containsKey(id) ? "jump_check_failed" : "jump_check_done", id));
                }
                return false;
            case 1:
                if ("app_status".equals(type)) {
                    reply.put("type", type).put("param", recording ? "record" : "idle");
                } else if (settings.containsKey(type)) {
                    reply.put("type", type).put("param", settings.get(type));
                } else {
                    reply.put("rval", ERR_INVALID_PARAMS);
                }
                return false;
            case 2:
                return set(type, param, reply, out);
            case 3:
                JSONArray all = new JSONArray();
                for (Map.Entry<String, String> entry : settings.entrySet()) {
                    all.put(new JSONObject().put(entry.getKey(), entry.getValue()));
                }
                reply.put("param", all);
                out.add(capacityNotification());
                return false;
            case 9:
                if (options.containsKey(param)) {
                    reply.put("param", param).put("options", new JSONArray(options.get(param)));
                } else {
                    reply.put("rval", ERR_INVALID_PARAMS);
                }
                return false;
            case 13:
                reply.put("type", "battery").put("param", String.valueOf(battery))
                        .put("status", battery < 20 ? "warning" : "normal").put("power_type", "battery");
                return false;
            case 16777254:
                reply.put("type", "temperature").put("param", String.valueOf(temperature))
                        .put("status", temperature > 150 ? "warning" : "normal");
                return false;
            case 513:
                if (settingsMismatch) {
                    reply.put("rval", -40);
                } else if (recording) {
                    reply.put("rval", ERR_BUSY);
                } else if (!"record".equals(settings.get("system_mode"))) {
                    reply.put("rval", ERR_UNSUPPORTED);
                } else {
                    recording = true;
                    recordStart = System.currentTimeMillis();
                    out.add(notification("start_video_record", ""));
                }
                return false;
            case 514:
                if (!recording) {
                    reply.put("rval", ERR_UNSUPPORTED);
                } else {
                    recording = false;
                    videoCount++;
                    settings.put("video_count", String.valueOf(videoCount));
                    out.add(notification("video_record_complete", "/DCIM/YIHalo/YJMP" + videoCount + ".MP4"));
                    out.add(notification("jump_video_count_updated", "").put("video_count", videoCount));
                    out.add(capacityNotification());
                }
                return false;
            case 515:
                if (!recording) {
                    reply.put("rval", ERR_UNSUPPORTED);
                } else {
                    // The elapsed time is wall-clock seconds since the last start, rounded down;
                    // 2.9 s after start it reports "1"... rather, 2.9 s gives "2".
                    reply.put("param", String.valueOf((System.currentTimeMillis() - recordStart) / 1000));
                }
                return false;
            case 16777220:
                if (settingsMismatch) {
                    reply.put("rval", -40);
                } else if (recording || !"capture".equals(settings.get("system_mode"))) {
                    reply.put("rval", recording ? ERR_BUSY : ERR_UNSUPPORTED);
                } else {
                    photoCount++;
                    settings.put("photo_count", String.valueOf(photoCount));
                    out.add(notification("photo_taken", "/DCIM/YIHalo/YJMP" + photoCount + ".JPG"));
                    out.add(notification("jump_photo_count_updated", "").put("photo_count", photoCount));
                    out.add(capacityNotification());
                }
                return false;
            case 16777248:
            case 16777249:
                boolean format = command == 16777249;
                int target = request.optInt("param", -1);
                if (recording) {
                    reply.put("rval", ERR_BUSY);
                    return false;
                }
                if (!format) {
                    settingsMismatch = false;
                }
                if (format && target == -2) {
                    out.add(notification("jump_sdcard_format_done", "").put("camera_id", 0));
                }
                for (int id = 1; id <= CAMERA_COUNT; id++) {
                    if (target > 0 && target != id) {
                        continue;
                    }
                    String done = format ? "jump_sdcard_format_done" : "jump_sync_done";
                    String fail = format ? "jump_sdcard_format_fail" : "jump_sync_fail";
                    out.add(cameraNotification(cameraErrors.containsKey(id) ? fail : done, id));
                }
                return false;
            case 16777250:
            case 16777251:
                int camera = request.optInt("param");
                reply.put("param", camera);
                for (int id = 1; id <= CAMERA_COUNT; id++) {
                    if (camera == 0 || camera == id) {
                        out.add(notification(command == 16777250 ? "jump_camera_preview_open" : "jump_camera_preview_close", "")
                                .put("camera_id", id).put("error_id", cameraErrors.containsKey(id) ? cameraErrors.get(id) : 0));
                    }
                }
                return false;
            case 16777256:
                int id = request.optInt("param");
                if (id < 1 || id > CAMERA_COUNT || unreachable.contains(id)) {
                    reply.put("rval", id < 1 || id > CAMERA_COUNT ? ERR_INVALID_PARAMS : -37);
                } else {
                    fillCamera(reply, id);
                }
                return false;
            case 16777252:
            case 16777253:
                recording = false;
                return true;
            case 16777228:
            case 16777243:
            case 16777244:
            case 16777247:
                return false;
            default:
                reply.put("rval", ERR_UNSUPPORTED);
                return false;
        }
    }

    private boolean set(String key, String value, JSONObject reply, List<JSONObject> out) throws JSONException {
        reply.put("type", key).put("param", value);
        List<String> allowed = options.get(key);
        if (!settings.containsKey(key) || (allowed != null && !allowed.contains(value))) {
            reply.put("rval", ERR_INVALID_PARAMS);
            return false;
        }
        if (recording && ("system_mode".equals(key) || "rec_mode".equals(key))) {
            reply.put("rval", ERR_BUSY);
            return false;
        }
        if ("wifi_password".equals(key) && value.length() < 8) {
            reply.put("rval", ERR_INVALID_PARAMS);
            return false;
        }
        settings.put(key, value);
        if ("restore_factory_settings".equals(key) && "on".equals(value)) {
            for (String flat : new String[]{"photo_flat_color", "video_flat_color", "timelapse_flat_color"}) {
                settings.put(flat, "off");
            }
            settings.put("led_mode", "all enable");
            return false;
        }
        settings.put(key, value);
        if ("system_mode".equals(key)) {
            out.add(notification("capture".equals(value) ? "switch_to_cap_mode" : "switch_to_rec_mode", value));
        } else {
            out.add(notification("setting_changed", key).put("value", value));
        }
        return false;
    }

    private void fillCamera(JSONObject json, int id) throws JSONException {
        json.put("camera_id", id).put("error_id", cameraErrors.containsKey(id) ? cameraErrors.get(id) : 0)
                .put("firmwareversion", cameraFirmware.containsKey(id) ? cameraFirmware.get(id) : settings.get("camera_firmware_version"))
                .put("total", 60000).put("free", 60000 - 1000 * id - 10 * (photoCount + videoCount))
                .put("temperature", temperature - id).put("serial_number", "Z17CAM" + id);
    }

    private synchronized JSONObject cameraNotification(String type, int id) throws JSONException {
        JSONObject json = notification(type, "");
        fillCamera(json, id);
        return json;
    }

    /** What the master's card still holds: photos, and seconds of video. */
    private JSONObject capacityNotification() throws JSONException {
        // Photo space is 2000 minus the photos taken, and video space is 7200 minus 60 per video,
        // so 3 videos leave 7020. Status stays "normal" whatever the counts, even when the numbers
        // go negative.
        return notification("jump_get_capacity_done", "").put("photo", 2000 - photoCount)
                .put("video", 7200 - 60 * videoCount).put("status", "normal");
    }

    private JSONObject batteryNotification() throws JSONException {
        return notification("jump_battery_updated", "").put("battery", String.valueOf(battery))
                .put("status", battery < 20 ? "warning" : "normal").put("power_type", "battery");
    }

    private JSONObject temperatureNotification() throws JSONException {
        return notification("jump_temperature_updated", "").put("temperature", String.valueOf(temperature))
                .put("status", temperature > 150 ? "warning" : "normal");
    }

    private static JSONObject notification(String type, String param) throws JSONException {
        return new JSONObject().put("msg_id", 7).put("type", type).put("param", param);
    }

    private void broadcast(JSONObject notification) {
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    send(client, notification);
                } catch (IOException e) {
                    System.err.println("rig: notify failed " + e.getMessage());
                }
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(Socket client, JSONObject json) throws IOException {
        synchronized (client) {
            OutputStream out = client.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.flush();
        }
    }

    /** The master's log of a day: the commands it received, named as the rig names its logs. */
    private synchronized String masterLog(String name) {
        String sn = settings.get("serial_number");
        String day = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        // Only today's name is served, built from the last seven characters of the serial number
        // and the local date. The body is the received command lines, not a camera's own log.
        if (!name.equals("master_" + sn.substring(sn.length() - 7) + "_" + day + ".log")) {
            return null;
        }
        StringBuilder log = new StringBuilder();
        for (String line : received) {
            log.append(line).append('\n');
        }
        return log.toString();
    }

    private void httpLoop() {
        while (running) {
            // One request is handled per connection, on this single thread. Only the header block
            // up to the blank line is read, and only the method and path decide the answer.
            try (Socket client = httpServer.accept()) {
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                int c;
                while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
                    head.append((char) c);
                }
                String[] requestLine = head.toString().split(" ");
                String body = null;
                if (requestLine.length > 1 && "GET".equals(requestLine[0]) && requestLine[1].startsWith("/DCIM/")) {
                    body = masterLog(requestLine[1].substring("/DCIM/".length()));
                }
                byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
                String status = body == null ? "404 Not Found" : "200 OK";
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }
}
