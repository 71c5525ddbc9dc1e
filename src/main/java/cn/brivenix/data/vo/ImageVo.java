package cn.brivenix.data.vo;

import java.util.List;
import java.util.Map;

/**
 * The home screen's images, by position (e.g. "appIndex" for the banner).
 */
public class ImageVo extends BaseVo {

    public Body body;

    public static class Body {
        public Map<String, List<Image>> positions;
    }

    public static class Image {
        /** The image's address. */
        public String coverImg;
    }
}
