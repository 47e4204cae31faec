// Stand-in host: what the host program receives from the plug-in (AppLog events, shares, opened URLs, impressions), kept for a run to read.
package standin.host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostLog {
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static final List<String> shares = new CopyOnWriteArrayList<>();
    public static final List<String> openedUrls = new CopyOnWriteArrayList<>();
    public static final List<String> impressions = new CopyOnWriteArrayList<>();
    public static final List<String> busEvents = new CopyOnWriteArrayList<>();

    static void record(List<String> list, String kind, String line) {
        list.add(line);
        System.out.println("[host] " + kind + " " + line);
    }
}
