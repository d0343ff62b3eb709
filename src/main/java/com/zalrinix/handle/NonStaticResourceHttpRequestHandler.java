/*
 * Serves a file chosen for each request rather than one from a static location.
 */
package com.zalrinix.handle;

import java.nio.file.Path;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

@Component
public class NonStaticResourceHttpRequestHandler extends ResourceHttpRequestHandler{
        public static final String ATTR_FILE = "NON-STATIC-FILE";

        @Override
        protected Resource getResource(HttpServletRequest request) {
        // The caller must store a java.nio Path under ATTR_FILE before handing the request here;
        // any other type in that attribute fails with ClassCastException.
        return new FileSystemResource((Path) request.getAttribute(ATTR_FILE));
    }

}
