// Stand-in for the Umeng social sharing SDK (not served on Maven Central): the board entry that was picked.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
