/*
 * Carries one poem as a plain value: the constructor sets its four strings once, in the order
 * content, author, title, kind, and the class only reads them afterwards.
 */
package com.welvobex.handwriting.model;

/**
 * One poem of poetry.db (T_SHI): its text, author, title and kind.
 */
public class PoetryBean {
    private String content;
    private String author;
    private String title;
    private String kind;

    public PoetryBean(String content, String author, String title, String kind) {
        this.content = content;
        this.author = author;
        this.title = title;
        this.kind = kind;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getKind() {
        return kind;
    }
}
