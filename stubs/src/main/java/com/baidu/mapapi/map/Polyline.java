// Stand-in for the Baidu map SDK's Polyline: a line added to the map (nothing is drawn, and
// nothing asks for it again).
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
}
