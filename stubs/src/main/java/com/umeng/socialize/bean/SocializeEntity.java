// Stand-in for the Umeng share SDK's entity that a share result reports back with; it carries
// nothing, since no share is ever sent.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
