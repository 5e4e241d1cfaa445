package com.microblog.sdk.api;

// Stand-in for the Tencent microblog SDK's API client; the app only creates it, the post
// itself goes through RequestSigner and HttpUtil.
public class WeiboClient {
}
