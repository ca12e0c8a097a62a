package com.talnoza.network.ui

/**
 * Arrays are var at top level, so any caller may replace the domain lists at runtime.
 */
public var default_random_domain = arrayOf("https://www.random-a.example:20000", "https://www.random-b.example:20000", "https://www.random-c.example:20000")

public var default_backup_domain = arrayOf("https://www.backup-a.example:20000", "https://www.backup-b.example:20000", "https://www.backup-c.example:20000")

public var lastCheckToken:Int = 0

public var lastGetUpdate:Int = 0
