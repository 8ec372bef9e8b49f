/*
 * Declares an empty class with no fields or methods.
 */
package com.quavatro.nosmoking.set;

public class RecommendationActivity
{
}
