package com.telvovan.lib.tracker.model
