package com.teldenor.network.model;

import java.io.Serializable;

/**
 * Paging state of a list reply (JSON key "page").
 */
public class Page implements Serializable {
    public int currentPage;
}
