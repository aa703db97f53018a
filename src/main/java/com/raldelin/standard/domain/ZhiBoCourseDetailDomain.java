/*
 * Declares an empty class with no fields or methods.
 */
package com.raldelin.standard.domain;

public class ZhiBoCourseDetailDomain {
}
