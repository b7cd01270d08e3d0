/*
 * Stand-in for the app's store server (RESOURCE_URL in utils/NetworkUtils.kt), which these
 * machines cannot reach. It serves a store folder on 127.0.0.1 with the JDK's HTTP server:
 *
 *   GET /index.json                   {"inapp":[...]} built on each request from the packs found
 *   GET /tpdbz/<productId>.zip        the pack zipped on the fly: every file of its folder (less
 *                                     store.json) under the top folder "<productId>/"
 *   GET /packs/<productId>/<file>     one file of the pack folder (artworks, preview, ...)
 *
 * A pack is a subfolder of the store folder holding the pack as the app installs it (manifest.json
 * with productId, name, artwork, cellArtwork, preview, ...; stems/ with the audio stems and one
 * {filename, channel, rmsLevels} JSON per stem) and a store.json with its store listing:
 * subtitle, genreName, tags and priceModel_android (utils/PriceModel.kt ordinals: 1 Free,
 * 2 Premium, 3 VideoReward; 1 when missing). Index paths are relative: the app puts RESOURCE_URL
 * in front of them.
 *
 * Tests start it in-process (new StoreServer(folder, 0).start(), then getUrl()); from a shell:
 *   java storeserver.StoreServer <store folder> [port]    (prints the URL to give as
 *   -Drapmaker.resource_url=...)
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StoreServer {
    private static final String LISTING_FILE = "store.json";

    private final File storeFolder;
    private final HttpServer server;

    public StoreServer(File storeFolder, int port) throws IOException {
        this.storeFolder = storeFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL to use as RESOURCE_URL, with its trailing slash, e.g. http://127.0.0.1:8080/ */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java storeserver.StoreServer <store folder> [port]");
            System.exit(2);
        }
        StoreServer storeServer = new StoreServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        storeServer.start();
        System.out.println(storeServer.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod()) && !"HEAD".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/index.json")) {
                send(exchange, 200, "application/json", buildIndex().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/tpdbz/") && path.endsWith(".zip")) {
                File pack = findPack(path.substring("/tpdbz/".length(), path.length() - ".zip".length()));
                if (pack == null) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, "application/zip", zipPack(pack));
                }
            } else if (path.startsWith("/packs/")) {
                String rest = path.substring("/packs/".length());
                int slash = rest.indexOf('/');
                File pack = slash > 0 ? findPack(rest.substring(0, slash)) : null;
                File file = pack == null ? null : new File(pack, rest.substring(slash + 1));
                if (file == null || !file.isFile() || !isInside(file, pack)) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The pack folders: subfolders holding a manifest.json, by folder name. */
    private List<File> packs() {
        List<File> packs = new ArrayList<>();
        File[] folders = storeFolder.listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                if (new File(folder, "manifest.json").isFile()) {
                    packs.add(folder);
                }
            }
        }
        return packs;
    }

    private File findPack(String productId) throws IOException {
        for (File pack : packs()) {
            if (productId.equals(readJson(new File(pack, "manifest.json")).get("productId"))) {
                return pack;
            }
        }
        return null;
    }

    private String buildIndex() throws IOException {
        StringBuilder index = new StringBuilder("{\"inapp\":[");
        boolean first = true;
        for (File pack : packs()) {
            Map<String, Object> manifest = readJson(new File(pack, "manifest.json"));
            File listingFile = new File(pack, LISTING_FILE);
            Map<String, Object> listing = listingFile.isFile() ? readJson(listingFile) : new LinkedHashMap<>();
            String productId = (String) manifest.get("productId");
            String packPath = "packs/" + productId + "/";
            Object priceModel = listing.get("priceModel_android");

            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("productId", productId);
            entry.put("name", manifest.get("name"));
            entry.put("subtitle", listing.get("subtitle"));
            entry.put("genreName", listing.get("genreName"));
            entry.put("tags", listing.get("tags"));
            entry.put("priceModel_android", priceModel == null ? 1 : ((Number) priceModel).intValue());
            entry.put("cellArtwork", packPath + manifest.get("cellArtwork"));
            entry.put("artwork", packPath + manifest.get("artwork"));
            entry.put("preview", packPath + manifest.get("preview"));
            entry.put("resource", "tpdbz/" + productId + ".zip");

            if (!first) {
                index.append(',');
            }
            first = false;
            index.append('{');
            boolean firstKey = true;
            for (Map.Entry<String, Object> field : entry.entrySet()) {
                if (field.getValue() == null) {
                    continue;
                }
                if (!firstKey) {
                    index.append(',');
                }
                firstKey = false;
                appendString(index, field.getKey());
                index.append(':');
                if (field.getValue() instanceof Number) {
                    index.append(field.getValue());
                } else {
                    appendString(index, field.getValue().toString());
                }
            }
            index.append('}');
        }
        return index.append("]}").toString();
    }

    private static byte[] zipPack(File pack) throws IOException {
        String productId = (String) readJson(new File(pack, "manifest.json")).get("productId");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(productId + "/"));
            zip.closeEntry();
            addToZip(zip, pack, productId + "/", true);
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File folder, String prefix, boolean packRoot) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (packRoot && file.getName().equals(LISTING_FILE)) {
                continue;
            }
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                zip.closeEntry();
                addToZip(zip, file, prefix + file.getName() + "/", false);
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static boolean isInside(File file, File folder) throws IOException {
        return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".wav")) return "audio/wav";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".m4a")) return "audio/mp4";
        if (lower.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static void appendString(StringBuilder out, String value) {
        out.append('"');
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    /** The top-level object of a JSON file: strings, numbers (Double), booleans, maps, lists, null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> readJson(File file) throws IOException {
        JsonReader reader = new JsonReader(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return (Map<String, Object>) reader.readValue();
    }

    /** A small JSON reader, enough for the manifests and listings of a store folder. */
    private static final class JsonReader {
        private final String text;
        private int pos = 0;

        JsonReader(String text) {
            this.text = text;
        }

        Object readValue() {
            skipSpaces();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                pos++;
                skipSpaces();
                if (text.charAt(pos) == '}') {
                    pos++;
                    return object;
                }
                while (true) {
                    skipSpaces();
                    String key = readString();
                    skipSpaces();
                    expect(':');
                    object.put(key, readValue());
                    skipSpaces();
                    if (text.charAt(pos++) == '}') {
                        return object;
                    }
                }
            } else if (c == '[') {
                List<Object> array = new ArrayList<>();
                pos++;
                skipSpaces();
                if (text.charAt(pos) == ']') {
                    pos++;
                    return array;
                }
                while (true) {
                    array.add(readValue());
                    skipSpaces();
                    if (text.charAt(pos++) == ']') {
                        return array;
                    }
                }
            } else if (c == '"') {
                return readString();
            } else if (text.startsWith("true", pos)) {
                pos += 4;
                return Boolean.TRUE;
            } else if (text.startsWith("false", pos)) {
                pos += 5;
                return Boolean.FALSE;
            } else if (text.startsWith("null", pos)) {
                pos += 4;
                return null;
            } else {
                int start = pos;
                while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                    pos++;
                }
                return Double.valueOf(text.substring(start, pos));
            }
        }

        private String readString() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = text.charAt(pos++);
                if (c == '"') {
                    return out.toString();
                }
                if (c == '\\') {
                    char escaped = text.charAt(pos++);
                    switch (escaped) {
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                            pos += 4;
                            break;
                        default: out.append(escaped);
                    }
                } else {
                    out.append(c);
                }
            }
        }

        private void expect(char c) {
            if (text.charAt(pos) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + pos);
            }
            pos++;
        }

        private void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }
}
