/*
 * Builds the Spring context from beans-production.xml on the classpath, takes its "controller"
 * bean and only calls loadLibraries.
 */
package com.zenviren.musiclibrary;

import java.io.IOException;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Launcher
{	
	public static void main(String[] args) throws IOException
	{
		ApplicationContext ac = new ClassPathXmlApplicationContext("beans-production.xml");
		Controller controller = (Controller)ac.getBean("controller");
		controller.loadLibraries();
		
	}
	
}
