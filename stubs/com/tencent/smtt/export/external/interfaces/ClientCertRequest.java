// Stand-in for Tencent X5's ClientCertRequest: a page's request for a client certificate.
package com.tencent.smtt.export.external.interfaces;

public abstract class ClientCertRequest {

    public abstract void cancel();
}
