/*
 * The game ticks twenty times a second and redraws every frame, but this host ticks and draws once
 * per command, plus one extra frame on each mouse move, so screens change only as commands arrive.
 */
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game and the Fabric loader: creates the client, calls onInitializeClient on
 * each client entrypoint of fabric.mod.json, runs a tick, then takes commands, one a line, and
 * after each one runs one tick and renders one frame of the open screen:
 * key NAME, type TEXT, click X Y, drag X1 Y1 X2 Y2, scroll X Y AMOUNT, move X Y, text, shot FILE.
 * Lines starting with # are skipped. Options: --run DIR (default run/), --size WxH (default 640x400).
 */
public final class GameHost {
    private static final Map<String, Integer> NAMED_KEYS = Map.of(
            "ENTER", GLFW.GLFW_KEY_ENTER, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE,
            "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "TAB", GLFW.GLFW_KEY_TAB, "SPACE", GLFW.GLFW_KEY_SPACE,
            "UP", GLFW.GLFW_KEY_UP, "DOWN", GLFW.GLFW_KEY_DOWN, "LEFT", GLFW.GLFW_KEY_LEFT,
            "RIGHT", GLFW.GLFW_KEY_RIGHT, "DELETE", GLFW.GLFW_KEY_DELETE);

    private final class_310 client;
    private final int width;
    private final int height;
    private int mouseX;
    private int mouseY;
    private BufferedImage frame;
    private List<class_332.DrawnText> texts = List.of();

    public GameHost(File runDirectory, int width, int height) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // log4j-api alone: its simple logger, to standard error, from INFO up
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        this.width = width;
        this.height = height;
        runDirectory.mkdirs();
        client = new class_310(runDirectory, width, height);
        for (String entrypoint : clientEntrypoints()) {
            try {
                ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start entrypoint " + entrypoint, e);
            }
        }
        tickAndRender();
    }

    private static List<String> clientEntrypoints() throws IOException {
        List<String> entrypoints = new ArrayList<>();
        Enumeration<URL> files = GameHost.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (InputStream in = files.nextElement().openStream()) {
                JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has("client")) continue;
                // Each entry must be a plain class-name string here; Fabric also accepts object
                // entries with an adapter and a value, which getAsString rejects.
                for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    entrypoints.add(entry.getAsString());
                }
            }
        }
        return entrypoints;
    }

    /** Runs one command, then one tick and one frame; returns what the command prints. */
    public String run(String line) throws IOException {
        String output = execute(line.strip());
        tickAndRender();
        return output;
    }

    private String execute(String line) throws IOException {
        if (line.isEmpty() || line.startsWith("#")) return "";
        String[] words = line.split("\\s+");
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "key" -> {
                Integer code = keyCode(words.length > 1 ? words[1].toUpperCase() : "");
                if (code == null) return "unknown key: " + line.substring(3).strip() + "\n";
                if (screen != null) {
                    // Only a press reaches the screen, with scan code and modifiers 0; unlike in
                    // the game, no release follows and no character is typed, so text needs the
                    // type command.
                    screen.method_25404(code, 0, 0);
                } else {
                    for (class_304 binding : KeyBindingHelper.registered()) {
                        if (binding.code() == code) binding.press();
                    }
                }
            }
            case "type" -> {
                for (char chr : line.substring(4).strip().toCharArray()) {
                    if (client.field_1755 != null) client.field_1755.method_25400(chr, 0);
                }
            }
            case "click" -> {
                move(words, 1);
                if (screen != null) {
                    screen.method_25402(mouseX, mouseY, 0);
                    screen.method_25406(mouseX, mouseY, 0);
                }
            }
            case "drag" -> {
                move(words, 1);
                int fromX = mouseX;
                int fromY = mouseY;
                if (screen != null) screen.method_25402(fromX, fromY, 0);
                mouseX = Integer.parseInt(words[3]);
                mouseY = Integer.parseInt(words[4]);
                if (screen != null) {
                    // The whole drag arrives as one dragged event carrying the full delta, where
                    // the game sends one event per mouse movement.
                    screen.method_25403(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
                    screen.method_25406(mouseX, mouseY, 0);
                }
            }
            case "scroll" -> {
                move(words, 1);
                if (screen != null) screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(words[3]));
            }
            case "move" -> move(words, 1);
            case "text" -> {
                return textReport();
            }
            case "shot" -> {
                File file = new File(line.substring(4).strip());
                ImageIO.write(frame, "png", file);
                return "wrote " + file + "\n";
            }
            default -> {
                return "unknown command: " + line + "\n";
            }
        }
        return "";
    }

    /** The mouse moves there, and a frame is drawn, as the game does before a click reaches it. */
    private void move(String[] words, int index) {
        mouseX = Integer.parseInt(words[index]);
        mouseY = Integer.parseInt(words[index + 1]);
        render();
    }

    private static Integer keyCode(String name) {
        if (name.length() == 1 && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z') {
            return GLFW.GLFW_KEY_A + (name.charAt(0) - 'A');
        }
        if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
            return GLFW.GLFW_KEY_0 + (name.charAt(0) - '0');
        }
        return NAMED_KEYS.get(name);
    }

    private void tickAndRender() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        render();
    }

    private void render() {
        frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(frame);
        // A flat background colour stands where the game would draw the world behind the screen.
        context.method_25294(0, 0, width, height, 0xFF3A5A2A);
        if (client.field_1755 != null) client.field_1755.method_25394(context, mouseX, mouseY, 0f);
        texts = context.texts();
    }

    /** The open screen's class, then each text of the last frame: x y #colour text. */
    private String textReport() {
        StringBuilder out = new StringBuilder("screen: ")
                .append(client.field_1755 == null ? "none" : client.field_1755.getClass().getName()).append('\n');
        for (class_332.DrawnText text : texts) {
            out.append(String.format("%d %d #%06X %s%n", text.x(), text.y(), text.color(), text.text()));
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        File runDirectory = new File("run");
        int width = 640;
        int height = 400;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--run")) runDirectory = new File(args[i + 1]);
            if (args[i].equals("--size")) {
                String[] size = args[i + 1].split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            }
        }
        GameHost host = new GameHost(runDirectory, width, height);
        System.out.println("host ready: " + width + "x" + height + ", run directory " + runDirectory);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            try {
                System.out.print(host.run(line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.flush();
        }
    }
}
