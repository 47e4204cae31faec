// Stand-in for ByteDance's shared OkHttp 3 client class; callers lock on it while building the shared client.
package okhttp3.client;

public final class SsOkHttp3Client {
    private SsOkHttp3Client() {
    }
}
