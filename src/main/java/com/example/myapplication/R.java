package com.example.myapplication;

/**
 * 自动生成的R资源索引类
 */
public final class R {

}
