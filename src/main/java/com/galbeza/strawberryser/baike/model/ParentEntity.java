package com.galbeza.strawberryser.baike.model;

/**
 * One category group of the encyclopedia list. Its fields are read only by the group adapter
 * (AdapterCateParent), which is not in the sources, so none are declared yet.
 */
public class ParentEntity {
}
