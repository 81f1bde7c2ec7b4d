// Stand-in for the maker's framework (com.zsxf.framework): one video (single video or series).
package com.zsxf.framework.bean;

public class VideoInfoBean {
    private String videoId;
    private String title;
    private String coverImage;
    private String upVote;
    private String params1;
    private String params2;
    private String description;
    private String tags;
    private String author;
    private String sourceLink;
    private String link;
    private String adFlag;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getUpVote() {
        return upVote;
    }

    public String getParams1() {
        return params1;
    }

    public String getParams2() {
        return params2;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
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

    public String getAdFlag() {
        return adFlag;
    }
}
