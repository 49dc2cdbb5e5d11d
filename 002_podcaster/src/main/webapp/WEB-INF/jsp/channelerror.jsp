<%@ page contentType="text/html; charset=UTF-8" %><html>
<head><title>Podcaster</title></head>
<body><p>${model.error}</p></body>
</html>
