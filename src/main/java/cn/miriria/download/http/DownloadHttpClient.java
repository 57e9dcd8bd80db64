/*
 * Wraps an Apache DefaultHttpClient for downloads. newInstance sets the connect timeout, read
 * timeout and user agent. The constructor registers a LogRequestInterceptor that gets this client,
 * so it can read logWriter, which stays null until enableCurlLogging sets it. describeRequest
 * turns a request into a curl command line. shutdown closes the delegate's connection manager,
 * after which execute should no longer be called.
 */
package cn.miriria.download.http;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

//下载用的http客户端，包装Apache HttpClient，可按curl命令格式记录请求
public final class DownloadHttpClient {

	/**
	 * In milliseconds: 20 * 1000 = 20000 ms, used for both the connection and the socket timeout.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private final DefaultHttpClient delegate;

	//开启curl日志后不为null
	volatile LogWriter logWriter;

	private DownloadHttpClient(HttpParams params) {
		delegate = new DefaultHttpClient(params);
		// Added once per client, so every request that execute sends passes through it.
		delegate.addRequestInterceptor(new LogRequestInterceptor(this));
	}

	public static DownloadHttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpProtocolParams.setUserAgent(params, userAgent);
		return new DownloadHttpClient(params);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void shutdown() {
		delegate.getConnectionManager().shutdown();
	}

	public void enableCurlLogging(String tag, int level) {
		// Each call replaces the writer; volatile makes the new value visible to threads already
		// running requests.
		logWriter = new LogWriter(tag, level);
	}

	//请求对应的curl命令；logAuthToken为false时不写Authorization和Cookie头
	static String describeRequest(HttpUriRequest request, boolean logAuthToken) {
		StringBuilder builder = new StringBuilder("curl ");
		for (Header header : request.getAllHeaders()) {
			if (!logAuthToken && (header.getName().equalsIgnoreCase("Authorization")
					|| header.getName().equalsIgnoreCase("Cookie"))) {
				continue;
			}
			// For example, a header "Range: bytes=0-" is written as --header "Range: bytes=0-".
			builder.append("--header \"").append(header.toString().trim()).append("\" ");
		}
		// The client can wrap a request in a RequestWrapper whose URI may be rewritten, so the
		// original request's URI is logged when it has one.
		HttpRequest original = request instanceof RequestWrapper ? ((RequestWrapper) request).getOriginal() : request;
		URI uri = original instanceof HttpUriRequest ? ((HttpUriRequest) original).getURI() : request.getURI();
		builder.append("\"").append(uri).append("\"");
		return builder.toString();
	}
}
