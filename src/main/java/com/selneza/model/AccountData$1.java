package com.selneza.model;
