package platform.cston.httplib.common.util;

/**
 * 一个必需的 meta-data 项；PlatformUtils 只按键查它是否登记过
 */
final class MetaDataEntry {
}
