/*
 * Pairs a float x/y position with an int day and gives the pair value semantics: two instances are
 * equal when all three fields match, and hashCode uses the same fields so instances work as hash
 * keys.
 */
package com.andexert.calendarlistview.library;

   public class MyPointF {
           private float x;
           private float y;
           private int day;

           public MyPointF(float x, float y, int day) {
               this.x = x;
               this.y = y;
               this.day = day;
           }

           public float getX() {
               return x;
           }

           public void setX(float x) {
               this.x = x;
           }

           public float getY() {
               return y;
           }

           public void setY(float y) {
               this.y = y;
           }

           public int getDay() {
               return day;
           }

           public void setDay(int day) {
               this.day = day;
           }

           /**
            * Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from
            * -0.0f; the getClass check makes an instance of any subclass unequal.
            */
           @Override
           public boolean equals(Object o) {
               if (this == o) return true;
               if (o == null || getClass() != o.getClass()) return false;

               MyPointF myPointF = (MyPointF) o;

               if (Float.compare(myPointF.getX(), getX()) != 0) return false;
               if (Float.compare(myPointF.getY(), getY()) != 0) return false;
               return getDay() == myPointF.getDay();

           }

           /**
            * Both +0.0f and -0.0f hash as 0, since -0.0f != +0.0f is false; e.g. (0, 0, 5) and
            * (-0.0, 0, 5) both give 5 while equals keeps them apart, which the hash contract
            * allows. The setters change the hash, so an instance must not be mutated while it is a
            * hash key.
            */
           @Override
           public int hashCode() {
               int result = getX() != +0.0f ? Float.floatToIntBits(getX()) : 0;
               result = 31 * result + (getY() != +0.0f ? Float.floatToIntBits(getY()) : 0);
               result = 31 * result + getDay();
               return result;
           }

           @Override
           public String toString() {
               return "MyPointF{" +
                       "x=" + x +
                       ", y=" + y +
                       ", day=" + day +
                       '}';
           }
       }
