// Stand-in for the app's vote/event server, its content-update server and the host of the PDF maps:
// a small HTTP server on a loopback port that records the votes it receives, lists the files of a
// folder as a content-update manifest and serves those files. JDK only.
//
//   POST /vote[/...]              records {"for":<code>} with its X-Acme-Token header; 200, else 400
//   GET  /content/manifest        manifest of every file under the folder (UpdateChecker format)
//   GET  /content/files/<path>    a file of the folder (the manifest's update URL + fileurl)
//   GET  /files/<path>            a file of the folder (PDF maps and the like); 404 if missing
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StubServer
{
    /** One vote as received: the request path, the X-Acme-Token header and the body. */
    public static final class Vote
    {
        public final String path, token, body;

        Vote(String path, String token, String body)
        {
            this.path = path;
            this.token = token;
            this.body = body;
        }
    }

    private static final Pattern VOTE_BODY = Pattern.compile("(?s)\\s*\\{.*\"for\"\\s*:.*\\}\\s*");

    private final int requestedPort;
    private final Path folder;
    private final File votesFile;
    private final List<Vote> votes = Collections.synchronizedList(new ArrayList<Vote>());
    private HttpServer server;

    /** port 0 picks a free port; votesFile may be null. */
    public StubServer(int port, File folder, File votesFile)
    {
        this.requestedPort = port;
        this.folder = folder.toPath().toAbsolutePath().normalize();
        this.votesFile = votesFile;
    }

    public void start() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/vote", this::vote);
        server.createContext("/content/manifest", this::manifest);
        server.createContext("/content/files/", ex -> serveFile(ex, "/content/files/"));
        server.createContext("/files/", ex -> serveFile(ex, "/files/"));
        server.start();
    }

    public void stop()
    {
        if (server != null) server.stop(0);
        server = null;
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /** Full URL of a path on this server, e.g. url("/vote"). */
    public String url(String path)
    {
        return "http://127.0.0.1:" + getPort() + path;
    }

    /** The votes received so far, oldest first. */
    public List<Vote> votes()
    {
        return votes;
    }

    private void vote(HttpExchange ex) throws IOException
    {
        if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", new byte[0]); return; }
        String token = ex.getRequestHeaders().getFirst("X-Acme-Token");
        String body;
        try (InputStream in = ex.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        if (token == null || !VOTE_BODY.matcher(body).matches())
        {
            send(ex, 400, "application/json", "{\"status\":\"bad request\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = ex.getRequestURI().getPath();
        votes.add(new Vote(path, token, body));
        if (votesFile != null)
        {
            synchronized (this)
            {
                String line = path + "\t" + token + "\t" + body.replaceAll("\\s*\\R\\s*", " ") + "\n";
                Files.write(votesFile.toPath(), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        send(ex, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private void manifest(HttpExchange ex) throws IOException
    {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) { files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        StringBuilder json = new StringBuilder("{");
        for (Path p : files)
        {
            String name = folder.relativize(p).toString().replace(File.separatorChar, '/');
            long size = Files.size(p);
            if (json.length() > 1) json.append(",\n");
            json.append('"').append(esc(name)).append("\":{\"filename\":\"").append(esc(name))
                .append("\",\"date\":\"").append(stamp(Files.getLastModifiedTime(p).toMillis()))
                .append("\",\"fileurl\":\"").append(esc(encode(name)))
                .append("\",\"size\":").append(size).append(",\"linesize\":").append(size)
                .append(",\"compressed\":false}");
        }
        json.append("}\n");
        send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String prefix) throws IOException
    {
        Path file = folder.resolve(ex.getRequestURI().getPath().substring(prefix.length())).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file))
        {
            send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.toString().endsWith(".pdf") ? "application/pdf" : Files.probeContentType(file);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** The 16-digit date the app compares as a string: yyyyMMddHHmmss plus hundredths, UTC. */
    static String stamp(long millis)
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis)) + String.format("%02d", (millis % 1000) / 10);
    }

    private static String encode(String relative)
    {
        StringBuilder sb = new StringBuilder();
        for (String part : relative.split("/"))
        {
            if (sb.length() > 0) sb.append('/');
            sb.append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    private static String esc(String s)
    {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Arguments: port folder [votes-file]. Runs until killed. */
    public static void main(String[] args) throws IOException
    {
        if (args.length < 2)
        {
            System.err.println("usage: StubServer <port|0> <folder> [votes-file]");
            System.exit(2);
        }
        StubServer s = new StubServer(Integer.parseInt(args[0]), new File(args[1]),
                args.length > 2 ? new File(args[2]) : null);
        s.start();
        System.out.println("Listening on " + s.url("/"));
        System.out.println("  vote_submission_endpoint = " + s.url("/vote"));
        System.out.println("  manifest URL             = " + s.url("/content/manifest"));
        System.out.println("  update URL (file base)   = " + s.url("/content/files/"));
        System.out.println("  files                    = " + s.url("/files/"));
    }
}
