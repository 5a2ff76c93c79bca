package com.mellavan.mssclient.newwork;

import com.mellavan.mssclient.main.RoadServiceActivity;

/**
 * 道路救援（首页菜单的入口）：即道路救援服务页。
 */
public class RoadSaveActivity extends RoadServiceActivity {
}
