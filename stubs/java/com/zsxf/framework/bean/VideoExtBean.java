// Stand-in for the maker's framework (com.zsxf.framework): one episode of a series.
package com.zsxf.framework.bean;

public class VideoExtBean {
    private String id;
    private String videoId;
    private String title;
    private String author;
    private String sourceLink;
    private String link;
    private String coverImage;
    private String duration;

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public String getLink() {
        return link;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDuration() {
        return duration;
    }
}
