package com.app.model.form;

public class VideoForm extends Form {
}
