package com.entity;

/**
 * The answer of an image upload; the editor screen holds one but reads the URLs from the picker.
 */
public class GetImageUrlEntity {
}
