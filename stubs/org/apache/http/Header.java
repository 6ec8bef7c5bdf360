// Stand-in for Apache HttpCore's Header (not in this Android runtime): one header of an HTTP response, as KS3 callbacks pass them.
package org.apache.http;

public interface Header {
    String getName();

    String getValue();
}
