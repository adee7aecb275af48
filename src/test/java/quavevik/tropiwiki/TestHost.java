package quavevik.tropiwiki;

import host.GameHost;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the mod through the host stand-in, as a user does with the start command: commands in,
 * the texts of the last frame out.
 */
final class TestHost {
    record Text(int x, int y, int color, String text) {
    }

    private final GameHost host;
    final File runDirectory;

    TestHost(File runDirectory) {
        this.runDirectory = runDirectory;
        try {
            host = new GameHost(runDirectory, 640, 400);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    TestHost run(String... commands) {
        for (String command : commands) {
            try {
                host.run(command);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    /** Opens the search screen, types the name and presses Enter. */
    TestHost search(String name) {
        return run("key O", "type " + name, "key ENTER");
    }

    String screen() {
        return report().get(0).substring("screen: ".length());
    }

    List<Text> texts() {
        List<Text> texts = new ArrayList<>();
        List<String> lines = report();
        for (String line : lines.subList(1, lines.size())) {
            String[] parts = line.split(" ", 4);
            texts.add(new Text(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2].substring(1), 16), parts[3]));
        }
        return texts;
    }

    boolean shows(String text) {
        return texts().stream().anyMatch(t -> t.text().equals(text));
    }

    /** The last text drawn so, in this frame or the next (a screen's first render may add widgets). */
    Text find(String text) {
        return texts().stream().filter(t -> t.text().equals(text)).reduce((first, last) -> last)
                .or(() -> texts().stream().filter(t -> t.text().equals(text)).reduce((first, last) -> last))
                .orElseThrow(() -> new AssertionError("not drawn: " + text + "\n" + String.join("\n", report())));
    }

    /** Clicks the middle of a drawn text (the last one drawn with that text). */
    TestHost click(String text) {
        Text found = find(text);
        return run("click " + (found.x() + found.text().length() * 3) + " " + (found.y() + 4));
    }

    private List<String> report() {
        try {
            return List.of(host.run("text").split("\n"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    String file(String name) throws IOException {
        return Files.readString(new File(runDirectory, "config/TropiWiki/" + name).toPath(), StandardCharsets.UTF_8);
    }

    /** Starts the host in a new JVM, as the README's start command does, and returns what it prints. */
    static String startProcess(File runDirectory, String... commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "host.GameHost", "--run", runDirectory.getPath())
                .redirectErrorStream(true).start();
        process.getOutputStream().write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor(60, TimeUnit.SECONDS);
        return output;
    }
}
