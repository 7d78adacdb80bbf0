// Stand-in for the Umeng update SDK's UpdateResponse: the stand-in server never offers one.
package com.umeng.update;

public class UpdateResponse {
}
