/*
 * Request interceptor for Apache HttpClient that logs each outgoing URI request through the owning
 * DownloadHttpClient's LogWriter.
 */
package cn.miriria.download.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class LogRequestInterceptor implements HttpRequestInterceptor {

	final DownloadHttpClient client;
	
	LogRequestInterceptor(DownloadHttpClient client){
		this.client = client;
	}

	public void process(HttpRequest request, HttpContext context) {
		// The field is read on every call, so a writer set or cleared later takes effect; a null
		// writer means no logging.
		LogWriter logWriter = client.logWriter;
		
        if (logWriter != null && logWriter.isLoggable()
                && request instanceof HttpUriRequest) {
        	logWriter.log(DownloadHttpClient.describeRequest((HttpUriRequest) request, false));
        }
	}

}
